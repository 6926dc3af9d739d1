/*
 * Builds a bottom share panel: it inflates a layout holding a grid of five social platforms and a
 * cover view, and slides the panel in or out with two loaded animations. Tapping a grid cell hides
 * the panel, turns the cell position into a SHARE_MEDIA value and passes both to the registered
 * listener. Tapping the cover only hides the panel. The add order in makeData and the position
 * switch in the click handler must stay in step, since position alone links a cell to its
 * platform.
 */
package com.quateren.meiyun.ui.knowledge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beiyunda.darensd.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class ShareView extends RelativeLayout{
	private Animation showAnim;
	private Animation hideAnim;
	private View shardPanel;
	/**
	 * Optional; when it is null a tap still hides the panel but nothing is reported.
	 */
	private OnPlatFormSelectedListener onPlatFormSelectedListener;
	private View rlCover;
	public ShareView(Context context) {
		super(context);
		init(context);
	}
	
	public ShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ShareView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setOnPlatFormSelectedListener(
			OnPlatFormSelectedListener onPlatFormSelectedListener) {
		this.onPlatFormSelectedListener = onPlatFormSelectedListener;
	}

	/**
	 * Set at the start of init, before makeData runs, because makeData reads it to load the
	 * platform names.
	 */
	private Context context;

	/**
	 * Must run before startShowSharePanel or startHideSharePanel, since it assigns the panel,
	 * cover and animations those methods use.
	 */
	private void init(Context context){
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		// Attaches share_panel directly to this layout, so the findViewById calls below search the
		// inflated children.
		inflater.inflate(R.layout.share_panel, this);
		
		GridView sharedGrid = (GridView) findViewById(R.id.gv_shared_btns);
		List<ShareSocial> datas = makeData();
		ShareGridViewAdapter adapter = new ShareGridViewAdapter(context,datas);
		
		sharedGrid.setAdapter(adapter);
		shardPanel = findViewById(R.id.ll_shared_panel);
		showAnim = AnimationUtils.loadAnimation(context, R.anim.botton_to_top_in);
		hideAnim = AnimationUtils.loadAnimation(context, R.anim.top_to_botton_out);
		
		sharedGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Hides first, so the panel closes even when no listener is registered.
				startHideSharePanel();
				// WEIXIN is the fallback for any position outside 0 to 4; each branch mirrors the
				// list order from makeData, so position 2 is the Weibo cell and yields SINA.
				SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
				if(position == 0){
					platform = SHARE_MEDIA.WEIXIN_CIRCLE;
				}else if(position == 1){
					platform = SHARE_MEDIA.WEIXIN;
				}else if(position == 2){
					platform = SHARE_MEDIA.SINA;
				}else if(position == 3){
					platform = SHARE_MEDIA.QZONE;
				}else if(position == 4){
					platform = SHARE_MEDIA.QQ;
				}
				if(onPlatFormSelectedListener != null){
					onPlatFormSelectedListener.
							onItemSelectedListener(position, platform);
				}
			}
		});
		
		// The cover is shown and hidden together with the panel; a tap on it dismisses the panel
		// without a selection.
		rlCover = findViewById(R.id.rl_cover);
		rlCover.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startHideSharePanel();
			}
		});
	}
	/**
	 * The entries are created in one order but added in another, and only the add order decides
	 * grid position.
	 */
	private List<ShareSocial> makeData(){
		List<ShareSocial> datas = new ArrayList<ShareSocial>();
		ShareSocial qqData = new ShareSocial(R.drawable.ic_meiyun_share_qq,
				context.getString(R.string.share_qq));
		ShareSocial qqZoneData = new ShareSocial(
				R.drawable.ic_meiyun_share_qq_zone,
				context.getString(R.string.share_qq_zone));
		ShareSocial weixinData = new ShareSocial(
				R.drawable.ic_meiyun_share_wechat,
				context.getString(R.string.share_weixin));
		ShareSocial weixinCircleData = new ShareSocial(
				R.drawable.ic_meiyun_share_wechat_c,
				context.getString(R.string.share_weixin_circle));
		ShareSocial weiboData = new ShareSocial(
				R.drawable.ic_meiyun_share_weibo,
				context.getString(R.string.share_sina_weibo));
		// Add order 0 WeChat moments, 1 WeChat, 2 Weibo, 3 QQ zone, 4 QQ must match the position
		// switch in the click listener.
		datas.add(weixinCircleData);
		datas.add(weixinData);
		datas.add(weiboData);
		datas.add(qqZoneData);
		datas.add(qqData);
		return datas;
	}
	
	/**
	 * Makes panel and cover visible, then plays the bottom-to-top animation on the panel.
	 */
	public void startShowSharePanel(){
		shardPanel.setVisibility(View.VISIBLE);
		rlCover.setVisibility(View.VISIBLE);
		shardPanel.setAnimation(showAnim);
		shardPanel.startAnimation(showAnim);
	}
	
	
	/**
	 * Hides panel and cover together and plays the top-to-bottom animation on the panel.
	 */
	public void startHideSharePanel(){
		shardPanel.setVisibility(View.GONE);
		rlCover.setVisibility(View.GONE);
		shardPanel.setAnimation(hideAnim);
		shardPanel.startAnimation(hideAnim);
	}
	
	
	interface OnPlatFormSelectedListener{
		void onItemSelectedListener(int position,SHARE_MEDIA platform);
	}
	
	/**
	 * Holds a drawable id and a display name for one grid cell; as a non-static inner class it is
	 * created from a ShareView instance.
	 */
	public class ShareSocial{
		public int iconResId;
		public String socialName;
		public ShareSocial(int iconResId,String socialName){
			super();
			this.iconResId = iconResId;
			this.socialName = socialName;
		}
	}
	
	/**
	 * Serves the ShareSocial list to the grid; item ids are simply positions.
	 */
	private static class ShareGridViewAdapter extends BaseAdapter{
		private LayoutInflater inflater; 
		private List<ShareSocial> datas = new ArrayList<ShareSocial>();
		public ShareGridViewAdapter(Context context,List<ShareSocial> datas){
			this.inflater = LayoutInflater.from(context);
			this.datas = datas;
		}
		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled cell when given one and inflates tab_spec_main only otherwise,
			// then always rebinds icon and text so a reused cell never keeps a previous platform.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.tab_spec_main, null);
			}
			ImageView iconView = (ImageView) convertView.findViewById(R.id.tab_item_icon);
			TextView titleView = (TextView) convertView.findViewById(R.id.tab_item_text);
			ShareSocial data = datas.get(position);
			iconView.setImageResource(data.iconResId);
			titleView.setText(data.socialName);
			return convertView;
		}
		
	}
	
}
