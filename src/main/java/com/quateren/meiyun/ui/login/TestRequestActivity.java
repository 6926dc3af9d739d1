/*
 * Provides a debug screen whose buttons and a command list fire individual backend requests
 * through the shared request client and write the outcome to MyLog. Each request reads the current
 * user id and token from the GlobalManager singleton. Every callback only logs, except the pay
 * button, which passes the reply on to ThirdPartyHandler. onCreate wires all buttons and calls
 * setTimeWheel once, so the date field holds today's date before any click. Helper methods cover a
 * plist parsing check, a translucent custom alert, a binary formatter and a background thread that
 * steps a temperature value.
 */
package com.quateren.meiyun.ui.login;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.chat.DeviceScanActivity;
import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.api.IRequestClient.RequestListener;
import com.quateren.meiyun.engine.model.AddressData;
import com.quateren.meiyun.engine.model.DataRecord;
import com.quateren.meiyun.engine.model.EvaluationResults;
import com.quateren.meiyun.engine.model.EvaluationTests;
import com.quateren.meiyun.engine.model.PreDiction;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.engine.model.WeixinJson;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.manager.PlistLoader;
import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.ui.recorder.TemperlatureLineActivity;
import com.quateren.meiyun.utils.DateCommonUtils;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.PlistHandler;
import com.quateren.meiyun.utils.PlistReader;
import com.quateren.meiyun.utils.ScreenInfo;
import com.quateren.meiyun.utils.SharedPreferencesUtil;
import com.quateren.meiyun.view.SinkView;
import com.quateren.meiyun.view.WheelMain;
import com.quateren.yuejing.R;
import com.umeng.message.PushAgent;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class TestRequestActivity extends BaseActivity{
	/**
	 * Receives each temperature value stepped by check() on its background thread.
	 */
	private SinkView sinkView;
	/**
	 * Written only by the thread in check(): starts at 32 and grows by 0.1 per step, so the loop
	 * runs for roughly 107 steps of 100 ms each, about 10.7 seconds.
	 */
	private float mPercent;
	
	/**
	 * The position of each label is the index that showCommandAlert passes to sendPackets, so the
	 * 23 entries must stay in the same order as switch cases 0 to 22; inserting a label shifts
	 * every later request.
	 */
	String[] commands = new String[] {
			"手动记录温度",
			"添加地址",
			"修改地址",
			"删除地址",
			"获取地址列表",
			"获取默认地址",
			"获取商品列表",
			"获取商品详情",
			"添加购物车",
			"删除商品",
			"购物总数",
			"购物列表",
			"获取订单列表",
			"获取订单详情",
			"选中商品",
			"选择所有商品",
			"订单结算",
			"提交订单",
			"支付订单",
			"删除订单",
			"所有代金券",
			"我的代金券",
			"兑换积分"
		};
		
		/**
		 * Shows the labels as a dialog list; a tap toasts the chosen label and then sends the
		 * request whose case number equals the tapped position.
		 */
		private void showCommandAlert() {
			AlertDialog.Builder builder = new AlertDialog.Builder(TestRequestActivity.this);
			builder.setTitle("选择操作").setItems(
					commands, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							Toast.makeText(getApplicationContext(),
									"send request = " + commands[which], Toast.LENGTH_SHORT)
									.show();
							sendPackets(which);
						}
					});
			// show() builds and displays the dialog from the builder itself, so the dialog
			// returned by create() is not kept.
			builder.create();
			builder.show();
		}
	
		/**
		 * Sends one fixed test request chosen by index, with hard-coded ids and values, and
		 * reports every case through the shared listener field. Any index outside 0 to 22 matches
		 * no case and sends nothing.
		 */
		private void sendPackets(int which){
			// Requires a user info bean to exist; unlike the per-button handlers below, there is
			// no null check before reading the user id and token.
			String uid =  GlobalManager.getManager().getUserInfoBean().getUserId();
			String token = GlobalManager.getManager().getUserInfoBean().getToken();
			switch(which){
			case 0:
				// Case 0 passes the whole user bean as well as the token, a fixed temperature of
				// 36.5 and a fixed date string.
				GlobalManager.getManager().getRequestClient().analysisRecordByHandState(GlobalManager.getManager().getUserInfoBean(), token, 36.5f, "20050125", listener);
				break;
			case 1:
				AddressData address = new AddressData(uid,"testuser","10000000000","测试地址",false);
				// The constructor receives false for the last argument, but this call then marks
				// the new address as the default before it is sent.
				address.setIsDefault(true);
				GlobalManager.getManager().getRequestClient().addAddress( token, address,listener);
				break;
			case 2:
				AddressData address2 = new AddressData(uid,"testuser","10000000000","测试地址c -7d",false);
				// The id picks which stored address the modify request overwrites; without it the
				// request names no record.
				address2.setId(8);
				GlobalManager.getManager().getRequestClient().modifyAddress(token, address2, listener );
				break;
			case 3:
				// The delete request names address id 1, which is not the id 8 that case 2
				// modifies.
				GlobalManager.getManager().getRequestClient().delAddress(1, uid,token, listener );
				break;
			case 4:
				GlobalManager.getManager().getRequestClient().getAddressList(uid,listener);
				break;
			case 5:
				GlobalManager.getManager().getRequestClient().getDefaultAddress(uid,listener);
				break;
			case 6:
				GlobalManager.getManager().getRequestClient().getGoodsList(listener);
				break;
			case 7:
				GlobalManager.getManager().getRequestClient().getGoodsDetail(2, listener );
				break;
			case 8:
				GlobalManager.getManager().getRequestClient().addGoodsToCart(2,uid,token,listener);
				break;
			case 9:
				GlobalManager.getManager().getRequestClient().removeGoodsFromCart(2, uid,token,listener);
				break;
			case 10:
				GlobalManager.getManager().getRequestClient().getCartCount(uid,listener);
				break;
			case 11:
				GlobalManager.getManager().getRequestClient().getCartList(uid,listener);
				break;
			case 12:
				GlobalManager.getManager().getRequestClient().getOrderList(uid,token,listener);
				break;
			case 13:
				// The order detail request is sent with an empty order id string.
				GlobalManager.getManager().getRequestClient().getOrderItem(uid,token,"",listener);
				break;
			case 14:
				GlobalManager.getManager().getRequestClient().selectGood(uid, token, 2, 1, listener);
				break;
			case 15:
				GlobalManager.getManager().getRequestClient().selectAll(uid, token, 1, listener);
				break;
			case 16:
				GlobalManager.getManager().getRequestClient().getBalance(uid, token, listener);
				break;
			case 17:
				GlobalManager.getManager().getRequestClient().submitOrder(uid, token, 8, 2, "testremark", 1, 0, listener);
				break;
			case 18:
				// Cases 18 and 19 use the same order number, so a payment and then a delete both
				// act on one order; the pay button in onCreate uses a different number.
				GlobalManager.getManager().getRequestClient().payOrder(uid, token, "1000000014", 1, listener);
				break;
			case 19:
				GlobalManager.getManager().getRequestClient().delOrder(uid, token, "1000000014", listener);
				break;
			case 20:
				GlobalManager.getManager().getRequestClient().getcouponList(listener);
				break;
			case 21:
				GlobalManager.getManager().getRequestClient().getMycouponList(uid, token, listener);
				break;
			case 22:
				GlobalManager.getManager().getRequestClient().couponExchange(uid, token, 1, listener);
				break;
			}
		}
		
		/**
		 * Shared by every case of sendPackets. A success logs result.toString(), so a null result
		 * would throw here; a failure logs the detail text followed by the numeric code.
		 */
		private IRequestClient.RequestListener listener = new IRequestClient.RequestListener() {
	        @Override
	        public void onRequestSucceed(Object result) {
	            MyLog.i("result = " + result.toString());
	        }

	        @Override
	        public void onRequestFailed(int error_no, String err_detail) {
	            MyLog.i("error message =" + err_detail + "error code ="+error_no);
	        }
	    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_test );
		// Declared final so that the anonymous pay callback below can capture it and start the
		// payment once the order reply arrives.
		final ThirdPartyHandler third = new ThirdPartyHandler( this );
		
		findViewById( R.id.bt_knowledge_category ).setOnClickListener( new OnClickListener() {
			@Override
			public void onClick( View v ) {
				showCommandAlert();
			
			}
		} );
		findViewById( R.id.bt_status_category ).setOnClickListener( new OnClickListener() {
			@Override
			public void onClick( View v ) {
				String uid =  GlobalManager.getManager().getUserInfoBean().getUserId();
				String token = GlobalManager.getManager().getUserInfoBean().getToken();
				// On success the result is cast to WeixinJson and handed to third.weixinPay; this
				// relies on the client delivering that type for payOrder. A failure is ignored
				// without logging.
				GlobalManager.getManager().getRequestClient().payOrder(uid, token, "1000000013", 1, new RequestListener() {
					@Override
					public void onRequestSucceed(Object result) {
						MyLog.i(result.toString());
						third.weixinPay((WeixinJson)result);
					}
					
					@Override
					public void onRequestFailed(int error_no, String err_detail) {
						
					}
				});
				
			
			}
		} );
		findViewById( R.id.bt_knowledge_list ).setOnClickListener( new OnClickListener() {
			@Override
			public void onClick( View v ) {
				// The result is cast to List after logging; a success value of any other type
				// would throw a ClassCastException at the cast.
				GlobalManager.getManager().getRequestClient().knowledgeCategory(10, null, 0, 11, new RequestListener() {
					@Override
					public void onRequestSucceed(Object result) {
						  MyLog.i("result = " + result.toString());
				            List list = (List) result;
					}
					
					@Override
					public void onRequestFailed(int error_no, String err_detail) {
						 MyLog.i("error message =" + err_detail);
					}
				} );
			
			}
		} );
		findViewById( R.id.bt_topic_detail ).setOnClickListener( new OnClickListener() {
			@Override
			public void onClick( View v ) {
				GlobalManager.getManager().getRequestClient().fetchKnowTopicDetail( GlobalManager.getManager().getUserInfoBean(), "1", new RequestListener() {
					@Override
					public void onRequestSucceed(Object result) {
						  MyLog.i("result = " + result.toString());
					}
					
					@Override
					public void onRequestFailed(int error_no, String err_detail) {
						 MyLog.i("error message =" + err_detail);
					}
				} );
			
			}
		} );
		findViewById( R.id.bt_promote_zhongchou ).setOnClickListener( new OnClickListener() {
			@Override
			public void onClick( View v ) {
				GlobalManager.getManager().getRequestClient().promoteZhongChou( new RequestListener() {
					@Override
					public void onRequestSucceed(Object result) {
						  MyLog.i("result = " + result.toString());
					}
					
					@Override
					public void onRequestFailed(int error_no, String err_detail) {
						 MyLog.i("error message =" + err_detail);
					}
				} );
			}
		} );
		findViewById( R.id.bt_thrid_login ).setOnClickListener( new OnClickListener() {
			@Override
			public void onClick( View v ) {
				// Opens the translucent custom dialog; the message text begins with a space, which
				// appears in the dialog.
				showCustomAlert(" 自定义alert");
			
			}
		} );
		findViewById( R.id.bt_upload_avatar ).setOnClickListener( new OnClickListener() {
			@Override
			public void onClick( View v ) {
				// Opens the temperature line screen on top of this one.
				startActivity( new Intent( TestRequestActivity.this, TemperlatureLineActivity.class ) );
			
			}
		} );
		findViewById( R.id.bt_init_prefore ).setOnClickListener( new OnClickListener() {
			@Override
			public void onClick( View view ) {
				 // Runs the plist parsing check, which only writes what it reads to the log.
				 testPlistPaser();
			
			}
		} );
		findViewById( R.id.bt_get_data ).setOnClickListener( new OnClickListener() {
			@Override
			public void onClick( View v ) {
				// Resolves a user id in the same way as createTable: the stored "user_id"
				// preference, or the device uuid when that value is empty.
				SharedPreferencesUtil spUtil = new SharedPreferencesUtil(TestRequestActivity.this);
				String userId = spUtil.getValue("user_id", "");
				if(TextUtils.isEmpty(userId)){
					userId =  GlobalManager.getManager().getDeviceUuid();
				}
				DataRecord record = new DataRecord(userId,new Date());
				// The user data manager computes the prediction for this id; both rate arrays are
				// then logged one entry per line, forecast values first and past values second.
				PreDiction prediction = GlobalManager.getManager().getUserDataMgr().changeOutPutData(userId);
				for(int i =0;i<prediction.getForeCastConceptionRates().length;i++){
					MyLog.i("forE =" + prediction.getForeCastConceptionRates()[i]);
				}
				for(int i =0;i<prediction.getLastConceptionRates().length;i++){
					MyLog.i("past =" + prediction.getLastConceptionRates()[i]);
				}
			}
		} );
		// Called between the listener setups; it fills the date field with today's date and wires
		// the time wheel button.
		setTimeWheel();
		findViewById(R.id.bt_all_topic).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalManager.getManager().getRequestClient()
                      .fetchTopicList(0, 5, new RequestListener() {
                  @Override
                  public void onRequestSucceed(Object result) {
                      MyLog.i("result = " + result.toString());
                  }

                  @Override
                  public void onRequestFailed(int error_no, String err_detail) {
                      MyLog.i("error message =" + err_detail);
                  }
              });
			}
		});
		findViewById(R.id.bt_favorites_list).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This handler and the ones after it that read the bean skip the request silently
				// when no user bean is loaded, instead of failing.
				UserInfoBean bean = GlobalManager.getManager().getUserInfoBean();
				if(bean!=null){
					GlobalManager.getManager().getRequestClient().getAllFavoritesTopic(bean.getUserId(),
					          bean.getToken(), 2,new RequestListener() {
				              @Override
				              public void onRequestSucceed(Object result) {
				                  MyLog.i("result = " + result.toString());
				              }
	
				              @Override
				              public void onRequestFailed(int error_no, String err_detail) {
				                  MyLog.i("error message =" + err_detail);
				              }
				          });
				}
			}
		});
		//获取热门话题详情
		findViewById(R.id.bt_question_detail).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						UserInfoBean bean = GlobalManager.getManager().getUserInfoBean();
						if(bean!=null){
							// Requests topic "35" starting at offset 0 with a count of 5, the same
							// paging values that the all-topics button uses.
							GlobalManager.getManager().getRequestClient().fetchTopicDetails("35",bean.getUserId(), 0,
							          5,new RequestListener() {
						              @Override
						              public void onRequestSucceed(Object result) {
						                  MyLog.i("result = " + result.toString());
						              }

						              @Override
						              public void onRequestFailed(int error_no, String err_detail) {
						                  MyLog.i("error message =" + err_detail);
						              }
						          });
						}
					}
				});
		//评论话题详情
		findViewById(R.id.bt_reply_comment).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UserInfoBean bean = GlobalManager.getManager().getUserInfoBean();
				if(bean!=null){
					// Posts "test text" as a comment on topic "35"; the fourth argument is passed
					// as null.
					GlobalManager.getManager().getRequestClient().commentTopic(bean,"35","test text",null,new RequestListener() {
			              @Override
			              public void onRequestSucceed(Object result) {
			                  MyLog.i("result = " + result.toString());
			              }

			              @Override
			              public void onRequestFailed(int error_no, String err_detail) {
			                  MyLog.i("error message =" + err_detail);
			              }
			          });
				}
			}
		});
		//删除话题评论
		findViewById(R.id.bt_delete_comments).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UserInfoBean bean = GlobalManager.getManager().getUserInfoBean();
				if(bean!=null){
					GlobalManager.getManager().getRequestClient().deleteTopicComment(bean,"35","8",new RequestListener() {
			              @Override
			              public void onRequestSucceed(Object result) {
			                  MyLog.i("result = " + result.toString());
			              }

			              @Override
			              public void onRequestFailed(int error_no, String err_detail) {
			                  MyLog.i("error message =" + err_detail);
			              }
			          });
				}
			}
		});
		//点赞话题评论
		findViewById(R.id.bt_like_comments).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UserInfoBean bean = GlobalManager.getManager().getUserInfoBean();
				if(bean!=null){
					// The true flag is passed with comment id "8", the same id that the
					// delete-comment button removes.
					GlobalManager.getManager().getRequestClient().likeComment(bean,"8",true,new RequestListener() {
			              @Override
			              public void onRequestSucceed(Object result) {
			                  MyLog.i("result = " + result.toString());
			              }

			              @Override
			              public void onRequestFailed(int error_no, String err_detail) {
			                  MyLog.i("error message =" + err_detail);
			              }
			          });
				}
			}
		});
		//收藏或取消收藏热门话题
		findViewById(R.id.bt_collect_topic).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				UserInfoBean bean = GlobalManager.getManager().getUserInfoBean();
				if(bean!=null){
					// Passes true together with topic "35"; the like button below uses the same
					// topic id and flag.
					GlobalManager.getManager().getRequestClient().markTopicPageFavorites(bean.getUserId(),
					        bean.getToken(), "35", true,new RequestListener() {
				              @Override
				              public void onRequestSucceed(Object result) {
				                  MyLog.i("result = " + result.toString());
				              }

				              @Override
				              public void onRequestFailed(int error_no, String err_detail) {
				                  MyLog.i("error message =" + err_detail);
				              }
				          });
				}
			}
		});
		
		findViewById(R.id.bt_like_acticle).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				UserInfoBean bean = GlobalManager.getManager().getUserInfoBean();
				if(bean!=null){
					GlobalManager.getManager().getRequestClient().markTopicPageLike(bean.getUserId(),
					        bean.getToken(),"35",true,new RequestListener() {
				              @Override
				              public void onRequestSucceed(Object result) {
				                  MyLog.i("result = " + result.toString());
				              }

				              @Override
				              public void onRequestFailed(int error_no, String err_detail) {
				                  MyLog.i("error message =" + err_detail);
				              }
				          });
				}
			}
		});
		findViewById(R.id.bt_test_bluetooth).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				startActivity(new Intent(TestRequestActivity.this,DeviceScanActivity.class));
			}
		});
		findViewById(R.id.bt_analysis_forecast).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		findViewById(R.id.bt_analysis_temp).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Uses the push registration id as the token; while it is still empty, the value
				// stored under the "regisiter_token" preference is sent instead, so an empty
				// string can still reach the request.
				String token = PushAgent.getInstance(TestRequestActivity.this.getApplicationContext()).getRegistrationId();
			    if(TextUtils.isEmpty(token)){
			    	token = MeiyunApplication.getSharedPreferencesUtil().getValue( "regisiter_token", "");
			    }
			    // Sends the user bean, the token, two zero arguments and a fixed temperature of
			    // 37.235.
			    GlobalManager.getManager().getRequestClient().analysisHardwareUseState(GlobalManager.getManager().getUserInfoBean(), 0, token, 0, 37.235f, new RequestListener() {
					@Override
					public void onRequestSucceed(Object result) {
						 MyLog.i("result = " + result.toString());
					}
					@Override
					public void onRequestFailed(int error_no, String err_detail) {
						 MyLog.i("error message =" + err_detail);
					}
				});
			}
		});
	}

	/**
	 * Starts a background thread that feeds rising temperatures into sinkView from 32 up to 42.6.
	 * Because 0.1f is not exact in binary, the running sum drifts slightly, so the last value sent
	 * may stop just below 42.6 or include it. An interrupt only prints the stack trace and the
	 * loop carries on.
	 */
	private void check(){
		Thread mThread = new Thread( new Runnable() {
			@Override public void run() {
				mPercent = 32;
				while( mPercent <= 42.6f ){
					sinkView.setTempelature( mPercent );
					mPercent += 0.1f;
					try {
						Thread.sleep( 100 );
					}catch( InterruptedException e ) {
						e.printStackTrace();
					}
				}
			}
		} );
		mThread.start();
	}
	
	@TargetApi( Build.VERSION_CODES.HONEYCOMB )
	private void showCustomAlert( String msg) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.custom_alert, null);
		AlertDialog.Builder builder = new AlertDialog.Builder( this );
		// The dialog is created before its window attributes are read, because the window only
		// exists once create() has returned an AlertDialog.
		final AlertDialog dialog = builder.create();
		
		TextView tv_content = (TextView)layout.findViewById(R.id.tv_alert_content);
		tv_content.setText(msg);
		TextView btn_positive = (TextView)layout.findViewById(R.id.tv_positive_btn);
		TextView btn_negation = (TextView)layout.findViewById(R.id.tv_negative_btn);
		Window window = dialog.getWindow();
	    WindowManager.LayoutParams lp = window.getAttributes();
	    lp.alpha = 0.6f; // 透明度
	    window.setAttributes(lp);

		// The dialog must be shown before its content is replaced: AlertDialog installs its
		// default content when first shown, and setting the custom layout afterwards overrides it.
		// The -1 values mean match-parent for both width and height.
		dialog.show();
		dialog.getWindow().setContentView(layout,new AbsListView.LayoutParams(-1, -1));
		// A touch outside the dialog cancels it, which is a third way to close it besides the two
		// buttons.
		dialog.setCanceledOnTouchOutside(true);
  		
		btn_positive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		
		btn_negation.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

	}

	private void initPreforeData() {
		MyLog.i("initPreforeData");
	}
	
	private void testPlistPaser(){
		// Loads PhysiqueHealth.plist and takes its root map. "EvaluationResults" and
		// "EvaluationTests" are each expected to be a list of maps, and each map becomes one model
		// object that is then logged. When "EvaluationResults" is absent, the raw root is logged
		// and nothing else is read; "EvaluationTests" is only read after that. A key that holds
		// something other than a list makes the unchecked casts fail.
		PlistHandler plistHandler = PlistLoader.readPlist( getApplicationContext(),"PhysiqueHealth.plist" );
		Map<String,?> root = plistHandler.getMapResult();
		List<Map<String,?>> datas = (List<Map<String,?>>)PlistReader.get( root, "EvaluationResults" );
		if(datas==null){
			MyLog.i("plistHandler =" + plistHandler.getRoot());
		}else{
			List<EvaluationResults> list = new ArrayList<EvaluationResults>();
			for(int i =0;i <datas.size();i++){
					Map<String,?> mapItem = datas.get(i);
					EvaluationResults item = new EvaluationResults(mapItem);
					list.add(item);
					MyLog.i("EvaluationResults =" + item.toString());
			}
			List<Map<String,?>> datas2 = (List<Map<String,?>>)PlistReader.get( root, "EvaluationTests" );
			if(datas2==null){
				MyLog.i("plistHandler =" + plistHandler.getRoot());
			}else{
				List<EvaluationTests> list2 = new ArrayList<EvaluationTests>();
				for(int i =0;i <datas2.size();i++){
						Map<String,?> mapItem2 = datas2.get(i);
						EvaluationTests item2 = new EvaluationTests(mapItem2);
						list2.add(item2);
						MyLog.i("EvaluationResults =" + item2.toString());
				}
			
				// Each string under the "EvaluationRefer" dictionary is looked up by name and
				// logged, including the key "New item", which contains a space.
				MyLog.i("References =" + PlistReader.optString(root,"EvaluationRefer", "References"));
				MyLog.i("statement =" + PlistReader.optString(root, "EvaluationRefer","statement"));
				MyLog.i("testFalse =" + PlistReader.optString(root, "EvaluationRefer","testFalse"));
				MyLog.i("testData =" + PlistReader.optString(root, "EvaluationRefer","testData"));
				MyLog.i("testDate =" + PlistReader.optString(root, "EvaluationRefer","testDate"));
				MyLog.i("testTrue =" + PlistReader.optString(root, "EvaluationRefer","testTrue"));
				MyLog.i("New item =" + PlistReader.optString(root, "EvaluationRefer","New item"));
			}
		}	
	}
	// 4-bit binary string of stateSum, clamped to 0..15
	public String get4String(int stateSum) {
		// Worked values: 5 gives "101", which is padded to "0101"; 20 is clamped to 15 and gives
		// "1111"; -3 is raised to 0, so "0" is padded to "0000". The output is therefore always
		// exactly four characters.
		if(stateSum < 0){
			stateSum = 0;
		}
		String binStrTmp = Integer.toBinaryString(stateSum > 15 ? 15 : stateSum );
		if(binStrTmp.length() < 4) {
			do {
				binStrTmp = "0" + binStrTmp;
			} while (binStrTmp.length() < 4);
		}
		return binStrTmp;
	}
	
	/**
	 * Resolves the user id the same way as the get-data button, then fills a new DataRecord with
	 * that id and today's date string from DateCommonUtils.
	 */
	private void createTable(){
		SharedPreferencesUtil spUtil = new SharedPreferencesUtil(this);
		String userId = spUtil.getValue("user_id", "");
		if(TextUtils.isEmpty(userId)){
			userId =  GlobalManager.getManager().getDeviceUuid();
		}
		String createDate =  DateCommonUtils.getTodayStr();
		DataRecord record =  new DataRecord();
		record.setUserid(userId);
		record.setRecordDate(createDate);
	}
	
	/**
	 * Sets the date field and wires a dialog that edits it with WheelMain. The field starts as
	 * year-month-day with the month raised by one, since Calendar months count from zero; there is
	 * no zero padding, so 2 March becomes "<year>-3-2".
	 */
	private void setTimeWheel() {
		final EditText txttime = (EditText)findViewById(R.id.txttime);
		Calendar calendar = Calendar.getInstance();
		txttime.setText(calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH));
		Button btnselecttime = (Button)findViewById(R.id.bt_show_time_wheel);
		btnselecttime.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					LayoutInflater inflater =  LayoutInflater.from(TestRequestActivity.this);
		            final View timepickerview=inflater.inflate(R.layout.timepicker, null);
		            ScreenInfo screenInfo = new ScreenInfo(TestRequestActivity.this);
		            final WheelMain wheelMain = new WheelMain(timepickerview,TestRequestActivity.this);
		            // The screen height is given to the wheel before initDateTimePicker runs, so
		            // it is already set when the picker is built.
		            wheelMain.screenheight = screenInfo.getHeight();
		            String time = txttime.getText().toString();
		            Calendar calendar = Calendar.getInstance();
		            // The field text is parsed only when it matches yyyy-MM-dd; otherwise, or if
		            // parsing throws, the calendar stays at the current time and the picker opens
		            // on today.
		            if(DateCommonUtils.isDate(time, "yyyy-MM-dd")) {
						
						try {
							calendar.setTime(DateCommonUtils.getFormat().parse(time));
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
		            int year = calendar.get(Calendar.YEAR);
					int month = calendar.get(Calendar.MONTH);
					int day = calendar.get(Calendar.DATE);
					// The zero-based month from Calendar is passed unchanged to the picker.
					wheelMain.initDateTimePicker(year,month,day);
		           new AlertDialog.Builder(TestRequestActivity.this).setTitle("选择时间")
		           .setView(timepickerview)
		            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	// Confirming writes the wheel's selected time back into the field, so the
		            	// next opening of the picker starts from that value; cancelling leaves the
		            	// field unchanged.
		            	txttime.setText(wheelMain.getTime());
		            }
		            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
		                @Override
		                public void onClick(DialogInterface dialog, int which) {
		                   
		                }
		            }).show();	
				}
			});
	}
	
}
