/*
 * Lets the user review and edit the shared cart held in Constants.GoodsApp, then submit it either
 * as a new order or as a replacement for an existing one, depending on the boolean "flag" extra.
 * onCreate reads the intent extras and builds the list. onResume reloads the adapter from the
 * shared list and recomputes the total, and ondelt does the same after removing a row. Submitting
 * sends a POST tagged with result code 1 (new order) or 2 (reset order). onCallBackFromThread
 * switches on that code, and on status 1 it clears the shared cart and opens PaymentActivity with
 * an order number and an amount.
 */
package com.selsalia.app.custom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selsalia.app.adapter.editdiancailistAdapter;
import com.selsalia.app.base.BaseActivity;
import com.selsalia.app.bean.GoodsAppInfo;
import com.selsalia.app.bean.goodsInfo;
import com.selsalia.app.common.Constants;
import com.selsalia.app.custom.R;
import com.selsalia.app.procotol.EmptyResponse;
import com.selsalia.app.procotol.ordersResponse;
import com.selsalia.app.utils.RequestParameter;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class diancaneditActivity extends BaseActivity {
    private TextView tijiao_tv,zongjia_tv,title_bar_back,title_text,login_forget_pwd_button;
    private ListView mListView;
    private editdiancailistAdapter mAdapter;
    private Context mContext = this;
    /**
     * Read from the "shipId" extra, defaulting to 0 when absent, and sent as the "shopId"
     * parameter in both requests.
     */
    private int shipId;
    private String name,Ordernumber;
    /**
     * True means an existing order is being edited, so submit calls getresetOrder; false means a
     * new order through getregisterid. Ordernumber is only read when this is true and otherwise
     * stays null.
     */
    private boolean flag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diancanedit_layou);
        shipId=getIntent().getIntExtra("shipId",0);
        name=getIntent().getStringExtra("name");
        flag=getIntent().getBooleanExtra("flag", false);
        if(flag){
            Ordernumber=getIntent().getStringExtra("Ordernumber");
        }
        getView();
        setListener();
        initProcedure();
    }
    private void getView() {
        mListView = (ListView) findViewById(R.id.ListView);
        tijiao_tv=(TextView)findViewById(R.id.tijiao_tv);
        zongjia_tv=(TextView)findViewById(R.id.zongjia_tv);
        title_bar_back=(TextView)findViewById(R.id.title_bar_back);
        title_text=(TextView)findViewById(R.id.title_text);
        login_forget_pwd_button=(TextView)findViewById(R.id.login_forget_pwd_button);
        title_text.setText("编辑订单");
        login_forget_pwd_button.setVisibility(View.INVISIBLE);
        title_bar_back.setOnClickListener(this);
        // The adapter is created here during onCreate, before onResume first runs, so onResume and
        // ondelt can use mAdapter without a null check.
        mAdapter = new editdiancailistAdapter(mContext, mListView,
                "列表", imageTagFactory, imageManager);
        mListView.setAdapter(mAdapter);
    }
    @Override
    public void onResume() {
        // Reloading on every resume makes the list and the total reflect whatever the shared cart
        // holds on return to this screen, including changes made on other screens.
        mAdapter.addFirst(Constants.GoodsApp);
        getprice();
        super.onResume();
    }
    private void setListener() {
      tijiao_tv.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.tijiao_tv:
                // An empty cart never reaches either request; the user only gets a toast.
                if(Constants.GoodsApp.size()>0){
                    if(flag){
                        getresetOrder();
                    }else{
                        getregisterid();
                    }
                }else{
                    showToast("订单商品不能为空！");
                }
                break;
        }
    }
    public void getprice(){
        // Sums count × current price over the shared cart as a double. For example, 2 × 3.5 plus 1
        // × 1.25 gives 8.25, shown as "8.25". A sum such as 0.30000000000000004 is rounded half-up
        // to two places and shown as "0.30".
        double pricetal = 0;
        int numbertal=0;
        for (GoodsAppInfo result : Constants.GoodsApp) {
            numbertal=numbertal+result.getEditcount();
            pricetal+=result.getEditcount()*result.getPrice_now();
        }
        zongjia_tv.setText(new BigDecimal(pricetal).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
    }
    public void ondelt(String id,int position){
        // position indexes the shared list directly, so it must match the row order the adapter
        // was filled with. An out-of-range position throws IndexOutOfBoundsException.
        Constants.GoodsApp.remove(position);
        mAdapter.addFirst(Constants.GoodsApp);
        getprice();
    }
    @Override
    public void init() {
    }
    @Override
    public void initView() {
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initValue() {

    }
    public void getregisterid() {
        // With no logged-in user, nothing is sent and no message is shown.
        if (mUser != null) {
            List<RequestParameter> parameter = new ArrayList<RequestParameter>();
            parameter.add(new RequestParameter("userId", String.valueOf(mUser.getId())));
            parameter.add(new RequestParameter("shopId", String.valueOf(shipId)));
            // Each cart entry is reduced to its id, edited count and type, and the list is
            // serialized by Gson into a JSON array string that travels as the single "goods"
            // parameter.
            List<goodsInfo> goodsInfolist = new ArrayList<>();
            for (GoodsAppInfo result : Constants.GoodsApp) {
                 goodsInfo goodInfo=new goodsInfo();
                 goodInfo.setId(result.getId());
                 goodInfo.setNum(result.getEditcount());
                 goodInfo.setType(result.getType());
                 goodsInfolist.add(goodInfo);
            }
            Gson gson = new Gson();
            String GoodsApp = gson.toJson(goodsInfolist);
            parameter.add(new RequestParameter("goods", GoodsApp));
            parameter.add(new RequestParameter("sign", mUser.getPrivatesign()));
            // The final argument 1 is the result code that comes back to onCallBackFromThread,
            // where it selects the ordersResponse branch.
            startHttpRequst("POST",
                    "http://203.0.113.10:808/index.php/Home/UOrder/makeOrder", parameter, true,
                    Constants.LOADING_CONTENTS, true, 30000, 30000, 1);
        }
    }
    public void getresetOrder() {
        if (mUser != null) {
            List<RequestParameter> parameter = new ArrayList<RequestParameter>();
            parameter.add(new RequestParameter("userId", String.valueOf(mUser.getId())));
            parameter.add(new RequestParameter("shopId", String.valueOf(shipId)));
            List<goodsInfo> goodsInfolist = new ArrayList<>();
            for (GoodsAppInfo result : Constants.GoodsApp) {
                goodsInfo goodInfo=new goodsInfo();
                goodInfo.setId(result.getId());
                goodInfo.setNum(result.getEditcount());
                goodInfo.setType(result.getType());
                goodsInfolist.add(goodInfo);
            }
            Gson gson = new Gson();
            String GoodsApp = gson.toJson(goodsInfolist);
            parameter.add(new RequestParameter("goods", GoodsApp));
            // Unlike makeOrder, this request also names the order being replaced, using the number
            // passed in through the intent.
            parameter.add(new RequestParameter("orderId", Ordernumber));
            parameter.add(new RequestParameter("sign", mUser.getPrivatesign()));
            // Result code 2 routes the reply to the EmptyResponse branch.
            startHttpRequst("POST",
                    "http://203.0.113.10:808/index.php/Home/UOrder/resetOrder", parameter, true,
                    Constants.LOADING_CONTENTS, true, 30000, 30000, 2);
        }
    }
    @Override
    public void onCallBackFromThread(String resultJson, int resultCode) {
        super.onCallBackFromThread(resultJson, resultCode);
        // An empty reply is not parsed, so nothing happens at all: no toast and no navigation.
        if (!TextUtils.isEmpty(resultJson)) {
            ordersResponse orderResponse;
            EmptyResponse emptyResponse;
            try {
                switch (resultCode) {
                    case 1:
                        orderResponse = new ordersResponse();
                        orderResponse.parseResponse(resultJson);
                        // Status 1 means success. The shared cart is cleared so the next order
                        // starts empty, and the payment screen receives the order number and
                        // amount returned by the server.
                        if (orderResponse.getStatus() == 1) {
                            Constants.GoodsApp.clear();
                            Intent intent=new Intent(context,PaymentActivity.class);
                            intent.putExtra("Ordernumber",orderResponse.getOrder_number());
                            intent.putExtra("money",orderResponse.getMoney());
                            context.startActivity(intent);
                        } else {
                            showToast(orderResponse.getMessage());
                        }
                        break;
                    case 2:
                        emptyResponse = new EmptyResponse();
                        emptyResponse.parseResponse(resultJson);
                        // On success this branch has no order data from the reply, so it reuses
                        // the intent's Ordernumber.
                        if (emptyResponse.getStatus() == 1) {
                            Constants.GoodsApp.clear();
                            Intent intent=new Intent(context,PaymentActivity.class);
                            intent.putExtra("Ordernumber",Ordernumber);
                            // The amount is the two-decimal string that getprice last wrote to the
                            // total view, not a value from the server.
                            intent.putExtra("money",zongjia_tv.getText().toString());
                            context.startActivity(intent);
                        } else {
                            showToast(emptyResponse.getMessage());
                        }
                        break;
                }

            } catch (Exception e) {
                // parse failures are ignored
            }
        }
    }
}
