/*
 * Shows the user's cart loaded from the network, lets them change quantities and tick items to get
 * a total, and offers an edit mode in which marked items are deleted on the server. The list field
 * is the one shared model: refresh refills it, the adapter draws it, row clicks change its
 * ProductInfo entries, and calculatePrice sums it into the total label. The isEdit flag chooses
 * both the visible toolbar (delete button or order menu) and how getView wires each row's buttons,
 * so each flip is followed by notifyDataSetChanged. Quantity changes are made locally first, then
 * sent by cartEdit, which undoes them on failure.
 */
package com.solmefen.yiddcustomer.activity.product;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.models.ProductInfo;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.CommonUtil;
import com.solmefen.yiddcustomer.utils.GlideImageLoaderUtils;
import com.solmefen.yiddcustomer.utils.ToastUtil;

import java.util.ArrayList;

public class ShoppingCartActivity extends BaseActivity {

    @Bind(R.id.rightTV)
    TextView rightTV;
    @Bind(R.id.deleteBtn)
    Button deleteBtn;
    @Bind(R.id.orderMenu)
    View orderMenu;
    @Bind(R.id.totalPriceTV)
    TextView totalPriceTV;
    @Bind(R.id.confirmBtn)
    Button confirmBtn;
    @Bind(R.id.haveLL)
    LinearLayout haveLL;
    @Bind(R.id.noneLL)
    LinearLayout noneLL;

    /**
     * Created in initData; refresh's success callback and the edit toggle call
     * notifyDataSetChanged on it.
     */
    private CartListAdapter adapter;
    /**
     * Never reassigned, only cleared and refilled, so the adapter and the position-based listeners
     * always read the current contents.
     */
    private ArrayList<ProductInfo> list = new ArrayList<>();
    SwipeRefreshLayout swipeRefreshLayout;
    ListView listView;
    /**
     * While true the right text reads "完成", quantity buttons are disabled and each row's check
     * icon marks the item for deletion instead of for purchase.
     */
    private boolean isEdit = false;
    /**
     * Recomputed on every delete-mark toggle as the OR over all items; it only drives whether
     * deleteBtn is clickable.
     */
    private boolean isDelete = false;

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_shopping_cart;
    }

    @Override
    protected String setActionBarTitle() {
        return "购物车";
    }

    @Override
    protected void initView() {
        rightTV.setVisibility(View.VISIBLE);
        rightTV.setText("编辑");
        rightTV.setOnClickListener(this);
        // These two views are looked up by id rather than bound with @Bind.
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used directly as an index into list, the same way getItem
                // does.
                CommonUtil.launchProductDetail(mContext, list.get(position));
            }
        });
        // Confirm starts disabled with light red text until calculatePrice finds a total above
        // zero.
        confirmBtn.setText("去购买");
        confirmBtn.setTextColor(getResources().getColor(R.color.light_red));
        confirmBtn.setClickable(false);
        swipeRefreshLayout.setColorSchemeResources(R.color.app_basic);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                // The spinner is switched off in refresh's onFinished, whether the request
                // succeeded or failed.
                refresh();
            }
        });
        // The content layout stays hidden until setView sees a non-empty result.
        haveLL.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // The request starts before the adapter exists; list is still empty here, so
        // calculatePrice shows 0 and leaves confirm disabled.
        refresh();

        adapter = new CartListAdapter();
        listView.setAdapter(adapter);
        calculatePrice();
        deleteBtn.setClickable(false);
    }

    @Override
    @OnClick({R.id.rightTV, R.id.confirmBtn, R.id.goBuyBtn, R.id.deleteBtn})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightTV:
                // Each tap on the right text flips between browsing and edit mode.
                isEdit = !isEdit;
                if (isEdit){
                    deleteBtn.setVisibility(View.VISIBLE);
                    orderMenu.setVisibility(View.GONE);
                    rightTV.setText("完成");
                    // Entering edit mode clears every delete mark so marks from an earlier session
                    // do not carry over; purchase selection flags are left as they were.
                    for (ProductInfo cart : list) {
                        cart.setDelete(false);
                    }
                }else{
                    deleteBtn.setVisibility(View.GONE);
                    orderMenu.setVisibility(View.VISIBLE);
                    rightTV.setText("编辑");
                }
                // Required because getView decides each row's icons and listeners from isEdit.
                adapter.notifyDataSetChanged();
                break;
            case R.id.confirmBtn:
                intent = new Intent(mContext, ConfirmOrderActivity.class);
                // ConfirmOrderActivity receives every item in the cart, not only the selected
                // ones.
                intent.putExtra("cart", list);
                startActivity(intent);
                break;
            case R.id.goBuyBtn:
                intent = new Intent(mContext, IndexActivity.class);
                startActivity(intent);
                // Finishing removes the cart from the back stack once the user goes shopping.
                finish();
                break;
            case R.id.deleteBtn:
                // Collects the ids of marked items into a comma-separated string, e.g. ids 12 and
                // 15 give "12,15," and the trailing comma is then cut to "12,15".
                String cardIdStr = "";
                for (ProductInfo cart : list) {
                    if (cart.isDelete()) {
                        cardIdStr += (cart.getCartId() + ",");
                    }
                }
                // nothing marked for deletion
                if (cardIdStr.isEmpty()) {
                    break;
                }
                cardIdStr = cardIdStr.substring(0, cardIdStr.length() - 1);
                // On success the cart is reloaded from the server rather than trimmed locally; the
                // screen stays in edit mode.
                getNetwork().cartDel(cardIdStr, new YDDNetworkListener<JsonElement>() {
                    @Override
                    public void onSuccess(RemoteReturnData<JsonElement> data) {
                        refresh();
                    }

                    @Override
                    public void onFailure(String reason) {
                        ToastUtil.showToast(reason);
                    }

                    @Override
                    public void onFinished() {
                        closeNetDialog();
                    }
                });
                break;
        }
    }

    /**
     * Sums price times quantity over selected items only, e.g. "2.5" × "3" plus "10" × "1" gives
     * 17.5; a non-numeric price or quantity makes the parse calls throw NumberFormatException.
     */
    private void calculatePrice() {
        double price = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelected()) {
                price += Double.parseDouble(list.get(i).getPrice()) * Integer.parseInt(list.get(i).getQuantity());
            }
        }
        // The double is shown through string concatenation, so 20 appears as "20.0" with no
        // currency formatting.
        totalPriceTV.setText("" + price);
        // Only a positive total enables confirm, so a selection of zero-priced items keeps it
        // disabled.
        if (price > 0) {
            confirmBtn.setTextColor(getResources().getColor(R.color.white));
            confirmBtn.setClickable(true);
        } else {
            confirmBtn.setTextColor(getResources().getColor(R.color.light_red));
            confirmBtn.setClickable(false);
        }
    }

    /**
     * 刷新购物车列表
     */
    private void refresh() {
        getNetwork().cartIndex(new YDDNetworkListener<ArrayList<ProductInfo>>() {
            @Override
            public void onSuccess(RemoteReturnData<ArrayList<ProductInfo>> data) {
                // Cleared first so a null result leaves an empty cart: addAll(null) throws, the
                // catch swallows it, and setView then shows the empty layout.
                list.clear();
                try{
                    list.addAll(data.getResult());
                    adapter.notifyDataSetChanged();
                }catch (NullPointerException e){
                }
                setView();
                // Recomputed because the selection flags now come from the freshly loaded objects.
                calculatePrice();
            }

            @Override
            public void onFailure(String reason) {
                ToastUtil.showToast(reason);
            }

            @Override
            public void onFinished() {
                swipeRefreshLayout.setRefreshing(false);
                closeNetDialog();
            }
        });
    }

    /**
     * 购物车列表编辑（数量加减）
     */
    private void cartEdit(final int position, final boolean isAdd) {
        // The row's click handler has already changed the quantity in list; this sends that
        // updated ProductInfo to the server.
        getNetwork().cartEdit(list.get(position), new YDDNetworkListener<JsonElement>() {
            @Override
            public void onSuccess(RemoteReturnData<JsonElement> data) {
                // child views are indexed relative to the first visible row
                int childIndex = position - listView.getFirstVisiblePosition();
                // For example position 7 with first visible row 5 gives child 2; a null child
                // means the row is off screen.
                if (listView.getChildAt(childIndex) == null) {
                    // 这一行已滚出屏幕：滚回时 getView 按数量重画
                } else if (isAdd) {
                    // Updating the visible row directly avoids redrawing the whole list.
                    TextView numTV = (TextView) listView.getChildAt(childIndex)
                            .findViewById(R.id.numTV);
                    numTV.setText(list.get(position).getQuantity());
                    listView.getChildAt(childIndex).findViewById(R.id.subIV).setVisibility(View.VISIBLE);
                } else {
                    TextView numTV = (TextView) listView.getChildAt(childIndex)
                            .findViewById(R.id.numTV);
                    numTV.setText(list.get(position).getQuantity());
                    // Hides the minus button once the quantity reaches 1, the same rule getView
                    // applies.
                    if (Integer.parseInt(list.get(position).getQuantity()) == 1){
                        listView.getChildAt(childIndex).findViewById(R.id.subIV).setVisibility(View.GONE);
                    }
                }
                // The total changes with quantity, so it is recomputed after every successful
                // edit.
                calculatePrice();
            }

            @Override
            public void onFailure(String reason) {
                // 服务器没有改数量：退回本地加减的那一件
                list.get(position).setQuantity("" + (Integer.parseInt(list.get(position).getQuantity()) + (isAdd ? -1 : 1)));
                ToastUtil.showToast(reason);
            }

            @Override
            public void onFinished() {
                closeNetDialog();
            }
        });
    }

    private void setView(){
        // Switches between the cart content and the empty-cart layout.
        if (list != null && list.size() > 0){
            haveLL.setVisibility(View.VISIBLE);
            noneLL.setVisibility(View.GONE);
        }else{
            haveLL.setVisibility(View.GONE);
            noneLL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the outer list and isEdit directly, so it must be notified whenever either changes.
     */
    public class CartListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Rows are recycled: a new row gets a ViewHolder stored in its tag, a reused row gets
            // its holder back from the tag.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_shopping_cart, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.productTV.setText(list.get(position).getProductName());
            holder.priceTV.setText(list.get(position).getPrice());
            holder.numTV.setText(list.get(position).getQuantity());
            // Quantity is compared as a string, so only the exact text "1" hides the minus button.
            holder.subIV.setVisibility(list.get(position).getQuantity().equals("1")?View.GONE:View.VISIBLE);
            GlideImageLoaderUtils.displayImageInActivity(
                    (Activity) mContext, list.get(position).getImage(), holder.imageIV);

            // Icons and listeners are set on every bind because a recycled row may have been wired
            // for the other mode or another position.
            if (isEdit) {
                listView.setClickable(false);
                holder.addIV.setImageResource(R.mipmap.ic_add_unclickable);
                holder.addIV.setClickable(false);
                holder.subIV.setImageResource(R.mipmap.ic_sub_unclickable);
                holder.subIV.setClickable(false);
                holder.selectIV.setImageResource(list.get(position).isDelete() ?
                        R.mipmap.ic_select_delete : R.mipmap.ic_select_default);
                holder.selectIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        list.get(position).setDelete(!list.get(position).isDelete());
                        holder.selectIV.setImageResource(list.get(position).isDelete() ?
                                R.mipmap.ic_select_delete : R.mipmap.ic_select_default);
                        // Rescans all items so the delete button is disabled again once the last
                        // mark is cleared.
                        isDelete = false;
                        for (ProductInfo cart : list) {
                            isDelete = cart.isDelete() || isDelete;
                        }
                        if (isDelete) {
                            deleteBtn.setClickable(true);
                            deleteBtn.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            deleteBtn.setClickable(false);
                            deleteBtn.setTextColor(getResources().getColor(R.color.light_red));
                        }
                    }
                });
            } else {
                listView.setClickable(true);
                holder.addIV.setImageResource(R.mipmap.ic_add);
                holder.addIV.setClickable(true);
                holder.addIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Adds one locally before the request; cartEdit's onFailure subtracts it
                        // back if the server refuses.
                        list.get(position).setQuantity(""
                                + (Integer.parseInt(list.get(position).getQuantity()) + 1));
                        cartEdit(position, true);
                    }
                });
                holder.subIV.setImageResource(R.mipmap.ic_sub);
                holder.subIV.setClickable(true);
                holder.subIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only decrements while above 1, but the request is still sent when the
                        // quantity is already 1.
                        if (Integer.parseInt(list.get(position).getQuantity()) > 1) {
                            list.get(position)
                                    .setQuantity(""
                                            + (Integer.parseInt(list.get(position).getQuantity()) - 1));
                        }
                        cartEdit(position, false);
                    }
                });
                holder.selectIV.setImageResource(list.get(position).isSelected() ?
                        R.mipmap.ic_select_chosen : R.mipmap.ic_select_default);
                holder.selectIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the purchase selection and recomputes the total at once, with no
                        // server call.
                        list.get(position).setSelected(!list.get(position).isSelected());
                        holder.selectIV.setImageResource(list.get(position).isSelected() ?
                                R.mipmap.ic_select_chosen : R.mipmap.ic_select_default);
                        calculatePrice();
                    }
                });
            }
            return convertView;
        }

        public class ViewHolder {
            @Bind(R.id.productTV)
            TextView productTV;
            @Bind(R.id.priceTV)
            TextView priceTV;
            @Bind(R.id.addIV)
            ImageView addIV;
            @Bind(R.id.subIV)
            ImageView subIV;
            @Bind(R.id.imageIV)
            ImageView imageIV;
            @Bind(R.id.selectIV)
            ImageView selectIV;
            @Bind(R.id.numTV)
            TextView numTV;

            public ViewHolder(View view) {
                // Binds the annotated fields to the views inside this row's layout.
                ButterKnife.bind(this, view);
            }
        }
    }

}
