/*
 * Shows the signed-in user's shipping addresses in a swipe list. The user can pick one, swipe a
 * row to delete it, edit it, or add a new one, and the picked address goes back to the calling
 * screen. onCreate shows a loading dialog and builds the views. onResume then calls initData,
 * which checks the network and asks the server for the list; the success callback fills
 * addressDatas and attaches the adapter. The chosen row is stored as a list position in shared
 * preferences under "selected_goods_address". getView copies that row into the field address, and
 * selectAddress reads it when the user leaves.
 */
package com.quateren.meiyun.ui.shopping;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.AddressData;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.NetworkUtil;
import com.quateren.meiyun.utils.UIUtils;
import com.quateren.meiyun.view.NetDisableView;
import com.quateren.meiyun.view.swipeview.SwipeMenu;
import com.quateren.meiyun.view.swipeview.SwipeMenuCreator;
import com.quateren.meiyun.view.swipeview.SwipeMenuItem;
import com.quateren.meiyun.view.swipeview.SwipeMenuListView;
import com.quateren.yuejing.R;

import java.util.List;

public class ManagerAddressListActivity extends ShopBaseActivity {

    private SwipeMenuListView listView;
    private TextView tv_add_new_address;
    private MyAdapter adapter;
    private MySwipeMenuCreator creator;
    private UserInfoBean user;
    /**
     * Rows from the last successful list request, and null before one arrives. The positions in
     * this list are the same indexes stored as the selection, so any add or remove shifts what a
     * stored index points to.
     */
    private List<AddressData> addressDatas;
    /**
     * The address last drawn as selected. getView sets it, deletion and an empty list clear it,
     * and selectAddress returns it to the caller.
     */
    private AddressData address;
    /**
     * Becomes true when the list request fails, which lets selectAddress finish without a
     * selection. A successful load sets it back to false.
     */
    private boolean no_Address;
    private Dialog loadingDialog;
    private RelativeLayout rl_content;
    private LinearLayout ll_no_net;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_address_list);
        // The user is read once here. The delete handler checks it for null before sending a
        // request.
        user = GlobalManager.getManager().getUserInfoBean();
        loadingDialog = UIUtils.createLoadingDialog(this);
        // Turns on the one-time seeding in getView, so the caller's "address_id_select" can mark
        // its row when the list is first drawn.
        MeiyunApplication.getSharedPreferencesUtil().setValue("useing_goods_address", true);
        // Shown before onResume starts the first load. Each outcome of initData and load_Data
        // dismisses it.
        loadingDialog.show();
        initTitleBar();
        initView();
        initListener();

    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.tv_title)).setText("收货地址");
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAddress();
            }
        });
    }

    private void initView() {
        listView = (SwipeMenuListView) findViewById(R.id.listView_address);
        tv_add_new_address = (TextView) findViewById(R.id.tv_add_new_address);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        ll_no_net = (LinearLayout) findViewById(R.id.ll_no_net);
        creator = new MySwipeMenuCreator();
        listView.setMenuCreator(creator);
        adapter = new MyAdapter();

    }

    /**
     * Runs on every onResume, so the list is fetched again each time this screen comes back to the
     * front, for example after adding an address. When offline, the retry button in the no-network
     * view calls this method again.
     */
    private void initData() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            ll_no_net.setVisibility(View.INVISIBLE);
            load_Data();
        } else {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            Toast.makeText(this, "请检查您的网络后重新加载!", Toast.LENGTH_SHORT).show();
            rl_content.setVisibility(View.INVISIBLE);
            ll_no_net.setVisibility(View.VISIBLE);
            addNetWorkDisbleView(ll_no_net, new NetDisableView.ConnectBtnClickListener() {
                @Override
                public void onConnectBtnClicked(View v) {
                    initData();
                }
            });
        }
    }

    /**
     * 加载数据请求
     */
    private void load_Data() {
        // On success the list is replaced and the adapter is attached again. Every row is then
        // redrawn, which runs the selection marking in getView again.
        GlobalManager.getManager().getRequestClient().getAddressList(user.getUserId(), new
                IRequestClient.RequestListener() {
                    @Override
                    public void onRequestSucceed(Object obj) {
                        no_Address = false;
                        findViewById(R.id.view_indicate_line1).setVisibility(View.VISIBLE);
                        findViewById(R.id.view_indicate_line2).setVisibility(View.VISIBLE);
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        rl_content.setVisibility(View.VISIBLE);
                        // The success result is cast straight to a list of AddressData, so the
                        // request client must deliver that type for this call.
                        addressDatas = (List<AddressData>) obj;
                        listView.setAdapter(adapter);
                    }

                    @Override
                    public void onRequestFailed(int errorNo, String strMsg) {
                        no_Address = true;
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        // Error code 1005 hides the divider lines. Every error code, including
                        // 1005, is also passed to UIUtils.kickOut.
                        if (errorNo == 1005) {
                            findViewById(R.id.view_indicate_line1).setVisibility(View.GONE);
                            findViewById(R.id.view_indicate_line2).setVisibility(View.GONE);
                        }
                        UIUtils.kickOut(ManagerAddressListActivity.this, errorNo);
                    }
                });
    }

    private void initListener() {

        tv_add_new_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ManagerAddressListActivity.this, AddNewAddressActivity.class));
            }
        });

        // The index of the tapped menu item is not checked, because MySwipeMenuCreator adds a
        // single delete item to each row.
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // When the user is null or the device is offline, no request is sent and the row
                // stays in the list.
                if (user != null && NetworkUtil.isNetworkAvailable(ManagerAddressListActivity.this)) {
                    GlobalManager.getManager().getRequestClient().delAddress(addressDatas.get(position).getId(),
                            user.getUserId(), user.getToken(), new IRequestClient.RequestListener() {
                                @Override
                                public void onRequestSucceed(Object obj) {
                                    // The row is removed only after the server confirms. The
                                    // position is captured when the swipe happens.
                                    addressDatas.remove(position);
                                    if (addressDatas.size() == 0) {
                                        findViewById(R.id.view_indicate_line1).setVisibility(View.GONE);
                                        findViewById(R.id.view_indicate_line2).setVisibility(View.GONE);
                                    }
                                    // 删除后调整已选地址的下标
                                    int value = MeiyunApplication.getSharedPreferencesUtil()
                                            .getValue("selected_goods_address", -1);
                                    if (value != 0) {
                                        if (value > position) {
                                            MeiyunApplication.getSharedPreferencesUtil()
                                                    .setValue("selected_goods_address", value - 1);
                                        } else if (value == position) {
                                            address = null;
                                            MeiyunApplication.getSharedPreferencesUtil()
                                                    .setValue("selected_goods_address", -1);
                                        }
                                    } else {
                                        if (position == 0) {
                                            address = null;
                                        }
                                        MeiyunApplication.getSharedPreferencesUtil()
                                                .setValue("selected_goods_address", -1);
                                    }
                                    MyLog.i("address index : " + value);
                                    // The redraw runs getView again, which sets address to
                                    // whichever row now matches the stored index.
                                    adapter.notifyDataSetChanged();
                                    Toast.makeText(ManagerAddressListActivity.this, "删除成功!", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onRequestFailed(int errorNo, String strMsg) {
                                    UIUtils.kickOut(ManagerAddressListActivity.this, errorNo);
                                }
                            });
                }
                return false;
            }
        });
    }

    /**
     * Converts dp to pixels with the screen density. For example, 60 dp at density 2.0 gives 120
     * px, and the cast drops any fraction.
     */
    public int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * 创建左滑菜单
     */
    class MySwipeMenuCreator implements SwipeMenuCreator {

        @Override
        public void create(SwipeMenu menu) {
            createDeleteItem(menu);
        }

        private void createDeleteItem(SwipeMenu menu) {
            SwipeMenuItem openItem = new SwipeMenuItem(
                    ManagerAddressListActivity.this);
            // An ARGB color whose alpha byte is FF, so the delete button's background is fully
            // opaque.
            openItem.setBackground(new ColorDrawable(0xFFF1679B));
            // Uses the activity's dp2px, so the button width follows the screen density.
            openItem.setWidth(dp2px(60));
            openItem.setTitle("删除");
            openItem.setTitleSize(16);
            openItem.setTitleColor(Color.WHITE);
            menu.addMenuItem(openItem);

        }
    }


    /**
     * 返回前判断是否选择了地址,已选择则把地址数据返回
     */
    public void selectAddress() {
        // Both the title bar's back button and the system back key lead here. If a row was
        // selected, its fields go back to the caller. If the load failed, the screen simply
        // closes. After a successful load with no selection, the user stays on the screen and sees
        // a prompt.
        if (address != null) {
            Intent intent = new Intent();
            intent.putExtra("id", address.getId());
            intent.putExtra("people_name", address.getName());
            intent.putExtra("people_phone", address.getPhone());
            intent.putExtra("people_address", address.getAddress());
            intent.putExtra("isDefault", address.isDefault());
            // The result code is 1002, not RESULT_OK, so the caller has to compare against this
            // value to read the extras.
            setResult(1002, intent);
            MyLog.i("addressData : " + address);
            ManagerAddressListActivity.this.finish();
        } else {
            if (no_Address) {
                ManagerAddressListActivity.this.finish();
            } else {
                Toast.makeText(this, "请选择收货地址", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the edit screen gets here. Its "address_id" extra is used as a list
        // position to remove. onResume runs afterwards and loads the list again from the server.
        if (resultCode == RESULT_OK) {
            int id = data.getIntExtra("address_id", 0);
            addressDatas.remove(id);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded on every resume. The loading dialog, though, is shown only once,
        // from onCreate.
        initData();
        MyLog.i("address_id = " + getIntent().getIntExtra("address_id_select", 0));
    }

    @Override
    public void onBackPressed() {
        selectAddress();
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Clearing address here means that once the last row is deleted, selectAddress has
            // nothing to return.
            if (addressDatas.size() == 0) {
                address = null;
                return 0;
            }
            return addressDatas.size();
        }

        @Override
        public Object getItem(int i) {
            // Rows are looked up directly from addressDatas by position, so this method and
            // getItemId are not used by this class's own code.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            final ViewHolder holder;
            // A recycled row reuses its holder from the view tag and skips inflating the layout
            // and the findViewById calls.
            if (view == null) {
                view = View.inflate(ManagerAddressListActivity.this, R.layout.receive_goods_address_item, null);
                holder = new ViewHolder();
                holder.image_isSelect = (ImageView) view.findViewById(R.id.image_select_address);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_receive_goods_people_name);
                holder.tv_iphone = (TextView) view.findViewById(R.id.tv_receive_goods_people_iphone);
                holder.tv_address = (TextView) view.findViewById(R.id.tv_receive_goods_people_address);
                holder.image_edit_address = (ImageView) view.findViewById(R.id.image_edit_address);
                holder.tv_default = (TextView) view.findViewById(R.id.tv_default_address);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final AddressData addressData = addressDatas.get(i);
            holder.tv_name.setText(addressData.getName());
            holder.tv_iphone.setText(addressData.getPhone());
            holder.tv_address.setText(addressData.getAddress());

            // The click listeners are set on every call, because a recycled view may now show a
            // different position i.
            holder.image_isSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyLog.i("address is selected");
                    // The position is stored, not the id. The redraw then marks the tapped row and
                    // sets address to it.
                    if (MeiyunApplication.getSharedPreferencesUtil().getValue("selected_goods_address", -1) != i) {
                        MeiyunApplication.getSharedPreferencesUtil().setValue("selected_goods_address", i);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            holder.image_edit_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyLog.i("=========================");
                    Intent intent = new Intent(ManagerAddressListActivity.this, EditAddressActivity.class);
                    intent.putExtra("people_name", addressDatas.get(i).getName());
                    intent.putExtra("people_phone", addressDatas.get(i).getPhone());
                    // The address text is split at its first space. The part before it is sent as
                    // the area, and the rest, starting with that space, as the street. For
                    // example, "A B C" gives area "A" and address " B C".
                    int index = addressDatas.get(i).getAddress().indexOf(" ");
                    intent.putExtra("people_area", addressDatas.get(i).getAddress().substring(0, index));
                    intent.putExtra("people_address", addressDatas.get(i).getAddress().substring(index,
                            addressDatas.get(i).getAddress().length()));
                    intent.putExtra("is_default", addressDatas.get(i).isDefault());
                    intent.putExtra("address_id", addressDatas.get(i).getId());
                    intent.putExtra("position", i);
                    // Request code 1. onActivityResult checks only the result code.
                    startActivityForResult(intent, 1);
                }
            });

            // One-time seeding: onCreate sets "useing_goods_address" to true. The first drawn row
            // whose id matches the caller's "address_id_select" becomes the stored selection, and
            // the flag is cleared so later taps are not overwritten on redraw.
            if (getIntent().getIntExtra("address_id_select", 0) == addressData.getId()
                    && MeiyunApplication.getSharedPreferencesUtil().getValue("useing_goods_address", false)) {
                MyLog.i("address_id = " + getIntent().getIntExtra("address_id_select", 0));
                MeiyunApplication.getSharedPreferencesUtil().setValue("useing_goods_address", false);
                MeiyunApplication.getSharedPreferencesUtil().setValue("selected_goods_address", i);
            }

            // Only here does address take a row's data. The row drawn at the stored index becomes
            // the one selectAddress returns.
            if (MeiyunApplication.getSharedPreferencesUtil().getValue("selected_goods_address", -1) == i) {
                holder.image_isSelect.setImageResource(R.drawable.order_payment_selected);
                address = addressData;
            } else {
                holder.image_isSelect.setImageResource(R.drawable.order_payment_unselected);
            }
            MyLog.i("address_id = " + addressData.getId());
            if (addressData.isDefault()) {
                holder.tv_default.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the label's space in the layout, so rows line up whether or not
                // they show the default label.
                holder.tv_default.setVisibility(View.INVISIBLE);
            }
            return view;
        }

        /**
         * Holds the child views of one inflated row, found once and stored on the row with setTag.
         */
        class ViewHolder {

            ImageView image_edit_address;
            ImageView image_isSelect;
            TextView tv_name;
            TextView tv_iphone;
            TextView tv_address;
            TextView tv_default;
        }


    }


}
