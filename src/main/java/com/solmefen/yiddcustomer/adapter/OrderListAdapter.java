/*
 * Renders one order per list row. Each row gets a status label, a colour and a set of action
 * buttons chosen from the order's status, then its payment status, then its shipping status. The
 * action buttons open a confirmation dialog and then call the matching request on the
 * OkHttpClientManager singleton. On success the request refreshes the order screen through
 * MyOrderActivity.getInstance(); on failure it shows the reason as a toast, and onFinished
 * dismisses the dialog. Tapping the status header, or any row of the nested product list, opens
 * OrderDetailActivity with the order attached under the key "order".
 */
package com.solmefen.yiddcustomer.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.JsonElement;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.activity.personal.MyOrderActivity;
import com.solmefen.yiddcustomer.activity.personal.OrderDetailActivity;
import com.solmefen.yiddcustomer.base.ListDataAdapter;
import com.solmefen.yiddcustomer.models.Order;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.OkHttpClientManager;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.ToastUtil;

import java.util.ArrayList;

public class OrderListAdapter extends ListDataAdapter<Order> {

    public OrderListAdapter(Context context, ArrayList<Order> orderList) {
        super(context, orderList);
    }

    @Override
    public View getView(final int position, View converView, ViewGroup parent) {

        // A row view is inflated and bound once, then reused through its tag. Because of that,
        // every branch below has to set the visibility and listeners it depends on rather than
        // rely on the layout's defaults.
        final ViewHolder holder;
        if (converView == null) {
            converView = View.inflate(context, R.layout.item_list_order, null);
            holder = new ViewHolder(converView);
            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }

        final Order order = dataList.get(position);

        // Order status is checked first: "已取消" (cancelled) and "已完成" (completed) both offer only a
        // delete button. Any other status falls through to the payment check, and a paid order
        // then falls through to the shipping check. For example, status "x", pay "已付款" and ship
        // "y" ends in the "待发货" branch with no buttons.
        switch (order.getOrderStatus()) {
            case "已取消":
                holder.statusTV.setBackgroundColor(context.getResources().getColor(R.color.gray_order));
                holder.statusTV.setText("已取消");

                holder.buttonLL.setVisibility(View.VISIBLE);

                // INVISIBLE, unlike GONE, hides the divider and the second button while still
                // keeping their space in the layout.
                holder.line1V.setVisibility(View.INVISIBLE);

                holder.button2.setVisibility(View.INVISIBLE);

                holder.button3.setText("删除订单");
                // setOnClickListener replaces any listener left from an earlier bind of this
                // recycled view, and the new listener captures this row's order. A reused row
                // therefore never acts on a previous order.
                holder.button3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteOrder(order.getOrderId());
                    }
                });

                break;
            case "已完成":
                holder.statusTV.setBackgroundColor(context.getResources().getColor(R.color.green_order));
                holder.statusTV.setText("已完成");

                holder.buttonLL.setVisibility(View.VISIBLE);

                holder.line1V.setVisibility(View.INVISIBLE);

                holder.button2.setVisibility(View.INVISIBLE);

                holder.button3.setText("删除订单");
                holder.button3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteOrder(order.getOrderId());
                    }
                });
                break;

            default:
                // Payment status is consulted only when the order status matches neither case
                // above.
                switch (order.getPayStatus()) {
                    case "未付款":
                        holder.statusTV.setBackgroundColor(context.getResources().getColor(R.color.red_order));
                        holder.statusTV.setText("未付款");
                        holder.buttonLL.setVisibility(View.VISIBLE);
                        holder.line1V.setVisibility(View.INVISIBLE);

                        holder.button2.setVisibility(View.VISIBLE);
                        holder.button2.setText("取消订单");
                        holder.button2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelOrder(order.getOrderId());
                            }
                        });
                        // "立即支付" (pay now) does not pay from the list. It opens the detail screen
                        // carrying the full order.
                        holder.button3.setText("立即支付");
                        holder.button3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, OrderDetailActivity.class);
                                // Passing the whole Order object as an extra compiles only because
                                // Order is Parcelable or Serializable.
                                intent.putExtra("order", order);
                                context.startActivity(intent);
                            }
                        });
                        break;
                    case "已付款":
                        // Shipping status is checked only once the order is marked "已付款" (paid).
                        switch (order.getShipStatus()) {
                            case "已发货":
                                holder.statusTV.setBackgroundColor(context.getResources().getColor(R.color.green_order));
                                holder.statusTV.setText("已发货");
                                holder.buttonLL.setVisibility(View.VISIBLE);
                                holder.line1V.setVisibility(View.INVISIBLE);
                                holder.button2.setVisibility(View.INVISIBLE);
                                holder.button3.setText("确认签收");
                                holder.button3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        receiptOrder(order.getOrderId());
                                    }
                                });
                                break;
                            default:
                                holder.statusTV.setBackgroundColor(context.getResources().getColor(R.color.green_order));
                                holder.statusTV.setText("待发货");
                                // GONE collapses the whole button bar, so a paid order that has
                                // not shipped shows its label with no actions.
                                holder.buttonLL.setVisibility(View.GONE);
                                break;
                        }
                        break;
                }
                break;
        }

        // This handler reads dataList at click time instead of using the captured order. If the
        // list changes after binding, it opens whatever item is then at this position.
        holder.statusLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("order", dataList.get(position));
                context.startActivity(intent);
            }
        });

        // A fresh product adapter is built on every bind, so a recycled row never shows the
        // previous order's products.
        holder.listView.setAdapter(new ProductInOrderListAdapter(context, dataList.get(position).getProducts()));
        holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int productPosition, long id) {
                // Any product row opens the whole order
                Intent intent = new Intent(context, OrderDetailActivity.class);
                // productPosition is ignored; only the outer row position picks the order.
                intent.putExtra("order", dataList.get(position));
                context.startActivity(intent);
            }
        });

        return converView;
    }

    /**
     * The fields are package-private rather than private so the companion ViewBinder class can
     * assign them directly.
     */
    public class ViewHolder {
        @Bind(R.id.statusLL)
        LinearLayout statusLL;
        @Bind(R.id.statusTV)
        TextView statusTV;
        @Bind(R.id.listViewFS)
        ListView listView;
        @Bind(R.id.button2)
        Button button2;
        @Bind(R.id.button3)
        Button button3;
        @Bind(R.id.line1V)
        View line1V;
        @Bind(R.id.buttonLL)
        LinearLayout buttonLL;

        public ViewHolder(View v) {
            // Delegates to the ViewHolder's ViewBinder. It throws if any bound id is absent from
            // the inflated row.
            ButterKnife.bind(this, v);
        }

    }

    /**
     * Shows a confirmation dialog. The negative button only closes it; the positive button sends
     * completedDel for this order id.
     */
    private void deleteOrder(final String orderId) {
        new AlertDialog.Builder(context)
                .setTitle("确定取消订单吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        // The dialog is declared final so the network callbacks can dismiss it
                        // once the request reports it has finished.
                        OkHttpClientManager.getInstance().completedDel(orderId, new YDDNetworkListener<JsonElement>() {
                            @Override
                            public void onSuccess(RemoteReturnData<JsonElement> data) {
                                // On success the order screen is told to refresh, so it reloads
                                // and the row reflects the server's new state.
                                MyOrderActivity.getInstance().refresh();
                            }

                            @Override
                            public void onFailure(String reason) {
                                // Failures are reported only through a toast; the list is left
                                // unchanged.
                                ToastUtil.showToast(reason);
                            }

                            @Override
                            public void onFinished() {
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Same confirm-then-request flow as deleteOrder, but sends confirmReceipt, which the "确认签收"
     * (confirm receipt) button triggers for shipped orders.
     */
    private void receiptOrder(final String orderId) {
        new AlertDialog.Builder(context)
                .setTitle("确定取消订单吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        // On success it triggers the same refresh through MyOrderActivity; on
                        // failure it shows a toast; onFinished closes the dialog.
                        OkHttpClientManager.getInstance().confirmReceipt(orderId, new YDDNetworkListener<JsonElement>() {
                            @Override
                            public void onSuccess(RemoteReturnData<JsonElement> data) {
                                MyOrderActivity.getInstance().refresh();
                            }

                            @Override
                            public void onFailure(String reason) {
                                ToastUtil.showToast(reason);
                            }

                            @Override
                            public void onFinished() {
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Same confirm-then-request flow, sending orderCancel for unpaid orders when the "取消订单"
     * (cancel order) button is pressed.
     */
    private void cancelOrder(final String orderId) {
        new AlertDialog.Builder(context)
                .setTitle("确定取消订单吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        // As in the other two actions, onSuccess refreshes the order screen,
                        // onFailure toasts the reason, and onFinished dismisses the dialog.
                        OkHttpClientManager.getInstance().orderCancel(orderId, new YDDNetworkListener<JsonElement>() {
                            @Override
                            public void onSuccess(RemoteReturnData<JsonElement> data) {
                                MyOrderActivity.getInstance().refresh();
                            }

                            @Override
                            public void onFailure(String reason) {
                                ToastUtil.showToast(reason);
                            }

                            @Override
                            public void onFinished() {
                                dialog.dismiss();

                            }
                        });
                    }
                })
                .show();
    }

}
