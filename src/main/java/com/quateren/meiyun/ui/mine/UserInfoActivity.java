/*
 * Shows the signed-in user's avatar and a three-row list of nickname, birthday and phone, and lets
 * the user change them. onCreate reads the user from GlobalManager; with no user it opens the
 * login page and finishes. Rows are rebuilt by makeTestData into InfoMenuItem objects and pushed
 * into UserItemAdapter on resume and whenever GlobalManager notifies the registered observer.
 * Avatar changes go through BitmapUtil's picker, camera and crop requests, arrive in
 * onActivityResult and end in uploadHeader. Birthday changes go through a wheel date dialog and a
 * modifyUserInfo request, with the shared progress dialog shown while either request runs.
 */
package com.quateren.meiyun.ui.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.utils.BitmapUtil;
import com.quateren.meiyun.utils.DateCommonUtils;
import com.quateren.meiyun.utils.MyConstants;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.ScreenInfo;
import com.quateren.meiyun.view.MyAlertDialog;
import com.quateren.meiyun.view.WheelMain;
import com.quateren.yuejing.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UserInfoActivity extends BaseActivity{
    
    ImageView setHeaderView;
    /**
     * Set in onCreate from GlobalManager; the birthday dialog edits this object in place, both
     * before the request and when rolling back.
     */
    UserInfoBean user = null;
    /**
     * Row titles for nickname, birthday and phone number; their order matches the row indexes 0, 1
     * and 2 used by makeTestData and by the click handler.
     */
    private String[] itemStr = new String[]{"昵称", "生日", "手机号码"};
    private UserItemAdapter adapter;
    /**
     * Shared by the avatar upload and the birthday update; shown before each request and dismissed
     * in both the success and the failure callbacks.
     */
    private ProgressDialog pd;
    
    /**
     * Registered with GlobalManager at the end of onCreate and removed in onDestroy. It rebuilds
     * the rows from the field user, not from a fresh GlobalManager read.
     */
    private GlobalManager.UserInfoChangedObserver observer = new GlobalManager.UserInfoChangedObserver() {
        @Override
        public void onUserInfoChanged() {
            adapter.setData(makeTestData(UserInfoActivity.this, user));
        }
    };
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        initTitlebar();
        // Created before any request can start; it cannot be dismissed by tapping outside it.
        pd = new ProgressDialog(this);
        pd.setMessage("loading ...");
        pd.setCanceledOnTouchOutside(false);
        setHeaderView = (ImageView) findViewById(R.id.iv_set_user_header);
        View setView = findViewById(R.id.rl_set_avatar);
        setView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BitmapUtil.createPickerImageDialog(UserInfoActivity.this);
            }
        });
        
        ListView listView = (ListView) findViewById(R.id.lv_content_list);
        user = GlobalManager.getManager().getUserInfoBean();
        if(user!=null) {
            // The loaded avatar is swapped for a round copy from BitmapUtil.getCircleBitmap before
            // it is shown.
            ImageLoader.getInstance().displayImage(user.getAvatar(), setHeaderView, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    ((ImageView) view).setImageBitmap(BitmapUtil.getCircleBitmap(loadedImage));
                }
            });
            
            List<InfoMenuItem> datas = makeTestData(this, user);
            adapter = new UserItemAdapter(this, datas);
            listView.setAdapter(adapter);
            
            
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The value TextView of the tapped row, passed to the birthday dialog so the
                    // dialog can write the chosen date straight into the row.
                    TextView valueView = (TextView)view.findViewById(R.id.tv_item_sub_name);
                    // Row index i matches the InfoMenuItem ids: 0 is nickname, 1 is birthday and 2
                    // is phone.
                    if (i == 0) {
                        //修改昵称
                        Intent intent = new Intent(UserInfoActivity.this, NickNameEditActivty.class);
                        startActivity(intent);
                    } else if (i == 1) {
                        //生日
                        showTimeAlert("我的生日", valueView);
                    }
                    else if(i==2)
                    {
                        // The literal text "null" counts as an empty phone, as in makeTestData.
                        // Only then is the bind-phone prompt shown, so tapping a bound number does
                        // nothing.
                        if(TextUtils.isEmpty(user.getPhone()) || user.getPhone().equals("null"))
                        {
	                        MyAlertDialog dialog = new MyAlertDialog(UserInfoActivity.this)
	                                .builder()
	                                .setTitle(getString(R.string.alert_title))
	                                .setMsg("亲，您还未绑定手机号")
	                                .setNegativeButton(getString(R.string.goto_bind), new View.OnClickListener() {
	                                    @Override
	                                    public void onClick(View view) {
	                                        Intent intent = new Intent(UserInfoActivity.this, BindPhoneActivity.class);
	                                        startActivity(intent);
	                                    }
	                                });
	                        dialog.show();
                        }
                    }
                }
            });
            
        }
        else
        {
            // No signed-in user: open login with the user-info screen as the source, then close
            // this screen.
            startLoginPage(MyConstants.from_userInfo);
            finish();
        }
        GlobalManager.getManager().addObserver(observer);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        GlobalManager.getManager().removeObserver(observer);
    }
    
    /**
     * Builds the three display rows from user, or returns null when user is null, which the
     * adapter shows as zero rows. Each value falls back to a hint string when the field is empty
     * or the text "null". For example, a nickname of "null" shows text_not_set_hint and a missing
     * phone shows not_bind_device.
     */
    private List<InfoMenuItem> makeTestData(Context context, UserInfoBean user) {
        List<InfoMenuItem> datas;
        if (user == null) {
            datas = null;
        } else {
            datas = new ArrayList<InfoMenuItem>();
            String username = user.getNickname();
            String birthday = user.getBirthday();
            String phone = user.getPhone();
            
            InfoMenuItem item0 = new InfoMenuItem(0, itemStr[0], TextUtils.isEmpty(username) || username.equals("null")? getString(R.string.text_not_set_hint):username);
            datas.add(item0);
            InfoMenuItem item1 = new InfoMenuItem(1, itemStr[1], TextUtils.isEmpty(birthday) || birthday.equals("null")? getString(R.string.text_not_set_hint):birthday);
            datas.add(item1);

            InfoMenuItem item2 = new InfoMenuItem(2, itemStr[2], TextUtils.isEmpty(phone) || phone.equals("null")? getString(R.string.not_bind_device) : phone);
            datas.add(item2);
            
        }
        return datas;
    }
    
    
    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the user from GlobalManager, so changes made while another screen was on top,
        // such as the nickname editor, appear when this screen returns.
        adapter.setData(makeTestData(this, GlobalManager.getManager().getUserInfoBean()));
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it instead of the intent that
        // first launched the activity.
        setIntent(intent);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // BitmapUtil.imageUri is checked before any request code. If it is null, every result ends
        // in the failure toast, even a gallery pick that carries its own Uri.
        if (BitmapUtil.imageUri == null) {
            Toast.makeText(getApplicationContext(),"获取图片失败",Toast.LENGTH_LONG).show();
            return;
        }
        //选择图片
        if (requestCode == 1) {
            // Request 1 is a gallery pick; a cancelled result or a missing intent shows the
            // failure toast.
            if(resultCode!= RESULT_OK)
            {
                Toast.makeText(getApplicationContext(),"获取图片失败",Toast.LENGTH_LONG).show();
            }
            else if(data==null)
            {
                Toast.makeText(getApplicationContext(),"获取图片失败",Toast.LENGTH_LONG).show();
            }
            else
            {
                Uri selectedImage = data.getData();
                // When the picker returns no data Uri, the Uri prepared by BitmapUtil is used
                // instead.
                if(selectedImage==null)
                    selectedImage = BitmapUtil.imageUri;
                uploadHeader(selectedImage);


            }
        }
        //拍照
        else if (requestCode == 2) {
            
            // Request 2 is the camera; the photo is read from BitmapUtil.imageUri, and data is
            // only logged.
            if(resultCode != RESULT_OK)
            {
                Toast.makeText(getApplicationContext(),"获取图片失败",Toast.LENGTH_LONG).show();
            }
            else
            {
                MyLog.i("camera="+data);
                // Asks BitmapUtil to start a crop of the photo. If it reports that it cannot, the
                // uncropped photo is uploaded at once; otherwise the upload waits for request 3.
                boolean canCrop = BitmapUtil.cropPhoto(this, BitmapUtil.imageUri, 1, 400);
            	if (!canCrop) 
            	{
					uploadHeader(BitmapUtil.imageUri);
				}
            }
        }
        //裁剪
        else if (requestCode == 3) {
            // Request 3 is the crop; the cropped image at BitmapUtil.imageUri is uploaded without
            // checking resultCode.
            uploadHeader(BitmapUtil.imageUri);
        }
    }
    
    /**
     * Turns a Uri into a File and uploads it as the current user's avatar. A file-scheme Uri gives
     * its path directly. Any other scheme is resolved through the MediaStore DATA column of the
     * content resolver. A missing row, column or path leaves picture null, and the failure toast
     * is shown.
     */
    private void uploadHeader(Uri picturePath) {
        if (picturePath == null) {
            Toast.makeText(GlobalManager.getManager().getContext(), "头像生成失败", Toast.LENGTH_LONG).show();
            return;
        }
        // Reads the user afresh from GlobalManager instead of using the field, and captures it for
        // the success callback.
        final UserInfoBean user = GlobalManager.getManager().getUserInfoBean();
        if (user == null) {
            Toast.makeText(GlobalManager.getManager().getContext(), "您还没有登录账户！", Toast.LENGTH_LONG).show();
            return;
        }
        File picture = null;
        if (!picturePath.getScheme().equals("file")) {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            try {
                cursor = getContentResolver().query(picturePath, filePathColumn, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String path = columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                    if (path != null)
                        picture = new File(path);
                }
            } finally {
                // Closed in finally so that the cursor is released even if the query or a read
                // throws.
                if (cursor != null)
                    cursor.close();
            }
        } else {
            picture = new File(picturePath.getPath());
        }
        if (picture == null) {
            Toast.makeText(GlobalManager.getManager().getContext(), "头像生成失败", Toast.LENGTH_LONG).show();
            return;
        }
        MyLog.i("photo path=" + picturePath.getPath());
        // The progress dialog stays up until one of the listener callbacks dismisses it.
        pd.show();
        GlobalManager.getManager().getRequestClient().uploadUserAvatar(user, picture, new IRequestClient.RequestListener() {

            @Override
            public void onRequestSucceed(Object Msg) {
                Toast.makeText(GlobalManager.getManager().getContext(), "头像上传成功", Toast.LENGTH_LONG).show();
                if (pd != null){
                	pd.dismiss();
				}
                // Both image caches are cleared before the reload, so the avatar is fetched again
                // instead of being served from a cached copy of the same URL.
                ImageLoader.getInstance().clearMemoryCache();
                ImageLoader.getInstance().clearDiskCache();
                ImageLoader.getInstance().displayImage(user.getAvatar(), setHeaderView, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        ((ImageView) view).setImageBitmap(BitmapUtil.getCircleBitmap(loadedImage));
                    }
                });
                
                return;
            }

            @Override
            public void onRequestFailed(int errorNo, String strMsg) {
                // On failure the old avatar stays on screen, and only a toast is shown.
                Toast.makeText(GlobalManager.getManager().getContext(), "头像上传失败", Toast.LENGTH_LONG).show();
                if (pd != null){
                	pd.dismiss();
                }
                return;
            }
        });
    }

    /**
     * Sets the title text and makes the back button finish the activity.
     */
    private void initTitlebar() {
        TextView titleView = (TextView) findViewById(R.id.tv_title_text);
        titleView.setText(R.string.mine_sub_title_user_info);
        View backView = findViewById(R.id.iv_back_btn);
        
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * One list row: id equals the row index, title is the label and value is the text shown. The
     * constructor leaves imageUrl unset.
     */
    public class InfoMenuItem {
        public int id;
        public String imageUrl;
        public String title;
        public String value;
        
        public InfoMenuItem(int id, String title, String value) {
            this.id = id;
            this.title = title;
            this.value = value;
        }
    }
    
    /**
     * ListView adapter over a list of InfoMenuItem that can be replaced; setData swaps the list
     * and asks the ListView to redraw.
     */
    public class UserItemAdapter extends BaseAdapter {
        
        private LayoutInflater inflater;
        private List<InfoMenuItem> datas;
        
        public UserItemAdapter(Context context, List<InfoMenuItem> datas) {
            this.datas = datas;
            inflater = LayoutInflater.from(context);
        }
        
        public void setData(List<InfoMenuItem> datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }
        
        public List<InfoMenuItem> getDatas() {
            return datas;
        }
        
        @Override
        public int getCount() {
            // A null list counts as zero rows, so the ListView requests no items from it.
            return datas == null ? 0 : datas.size();
        }
        
        @Override
        public Object getItem(int i) {
            return datas.get(i);
        }
        
        @Override
        public long getItemId(int i) {
            // The position doubles as the item id.
            return i;
        }
        
        @Override
        public View getView(int location, View converView, ViewGroup parent) {
            // A recycled row view is reused; a row is inflated only when none is passed in.
            if (converView == null) {
                converView = inflater.inflate(R.layout.userinfo_list_item, null);
            }
            TextView subNameView = (TextView) converView.findViewById(R.id.tv_item_sign);
            TextView valueView = (TextView) converView.findViewById(R.id.tv_item_sub_name);
            
            InfoMenuItem data = datas.get(location);
            subNameView.setText(data.title);
            valueView.setText(data.value);
            return converView;
        }
    }

    /**
     * 日期时间弹出选择框
     *
     * @param title      　弹出框标题
     * @param showView      点击某个按钮后使该按钮显示所选择的日期时间
     *                      (这里确定按钮的onClick事件无法获得TextView对象的引用,所有必须把这个对象传进来)
     */
    private void showTimeAlert(String title, final TextView showView){

        // Shows a wheel date picker in a dialog. On confirm it checks the chosen birthday and
        // sends it, and it writes the date into showView when the server accepts it.
        LayoutInflater inflater = LayoutInflater.from(this);
        final View timepickerview = inflater.inflate(R.layout.timepicker, null);
        ScreenInfo screenInfo = new ScreenInfo(this);
        final WheelMain wheelMain = new WheelMain(timepickerview, this);
        wheelMain.screenheight = screenInfo.getHeight();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        // The wheels open twenty years before today with the same month and day; for example, in
        // year Y they open at year Y minus 20.
        wheelMain.initDateTimePicker(year-20,month,day);//向前班移动20年

        MyAlertDialog dialog = new MyAlertDialog(this)
                .builder()
                .setTitle(title)
                .setView(timepickerview)
                .setCanceledOnTouchOutside(false)
                .setNegativeButton(getString(R.string.first_set_period_commit),new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The previous birthday is kept so it can be restored if the chosen date
                        // is refused here or by the server.
                        final String lastBirthday = user.getBirthday();
                        // The new value goes into user before the check because modifyUserInfo
                        // sends this object.
                        user.setBirthday(wheelMain.getTime());
                        Date date = DateCommonUtils.getDateFromString(wheelMain.getTime());
                        // A chosen date equal to or later than the current moment is refused, and
                        // the old birthday is restored without any request.
                        if(date.getTime()>=System.currentTimeMillis())
                        {
                            user.setBirthday(lastBirthday);
                            Toast.makeText(GlobalManager.getManager().getContext(), "你的生日不能设置在未来某天", Toast.LENGTH_LONG).show();
                        }
                        else {
                            pd.show();
                            //update to server
                            GlobalManager.getManager().getRequestClient().modifyUserInfo(user, IRequestClient.ModifyUserInfoType.modifyBirthDay, new IRequestClient.RequestListener() {
                                @Override
                                public void onRequestSucceed(Object Msg) {
                                    MyLog.i("msg = " + Msg.toString());
                                    // Saves the new birthday locally only after the server has
                                    // accepted it.
                                    user.saveChanges();
                                    showView.setText(wheelMain.getTime());
                                    if (pd != null) {
                                        pd.dismiss();
                                    }
                                }
                                
                                @Override
                                public void onRequestFailed(int errorNo, String strMsg) {
                                    MyLog.i("strMsg = " + strMsg);
                                    // Error number 1004 is shown like a success: the chosen date
                                    // stays in user and in the row, but saveChanges is not called
                                    // and no toast appears. Any other error rolls back both the
                                    // user and the row.
                                    if (1004 == errorNo) {
                                        showView.setText(wheelMain.getTime());
                                    } else {
                                        user.setBirthday(lastBirthday);
                                        showView.setText(lastBirthday);
                                        Toast.makeText(GlobalManager.getManager().getContext(), "生日更新失败", Toast.LENGTH_LONG).show();
                                    }
                                    if (pd != null) {
                                        pd.dismiss();
                                    }
                                    
                                }
                            });
                        }
                    }
                });

        dialog.show();
    }
}
