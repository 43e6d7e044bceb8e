/*
 * Lists purchasable payment options, each with an amount, an item name and a quantity that the
 * user steps with minus and plus buttons. The quantity is kept only in the row's text view. Each
 * handler parses it, writes the new value back and then reports the option's id and amount to the
 * ITotalAmountUpdated callback. Nothing is reported when the text does not parse, or when minus
 * would go below zero.
 */
package com.solderex.ftrfx.home.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.home.fragment.payment.PointPurchaseFragment;
import com.solderex.ftrfx.home.models.payment.PaymentAmountOption;
import com.solderex.ftrfx.home.utils.Utils;

import java.util.List;

public class PaymentOptionsRecylingAdapter
        extends RecyclerView.Adapter<PaymentOptionsRecylingAdapter.MyViewHolder> {

    private List<PaymentAmountOption> paymentAmountOptions;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Gets one addAmount or deductAmount call per accepted step, carrying the option's id and its
     * unit amount, not a quantity.
     */
    private PointPurchaseFragment.ITotalAmountUpdated amountUpdatedCallback;

    public PaymentOptionsRecylingAdapter(Context context
            , List<PaymentAmountOption> paymentAmountOptions
            , PointPurchaseFragment.ITotalAmountUpdated amountUpdatedCallback ) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.paymentAmountOptions = paymentAmountOptions;
        this.amountUpdatedCallback = amountUpdatedCallback;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View customRow = inflater.inflate(R.layout.payment_options_custom_layout, parent, false);
        MyViewHolder holder = new MyViewHolder(customRow);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, final int position) {
        final PaymentAmountOption paymentAmountOption = paymentAmountOptions.get(position);
        viewHolder.amount.setText(String.valueOf(paymentAmountOption.getAmount()));
        viewHolder.item_name.setText(paymentAmountOption.getItemName());
        // Both listeners are set again on every bind and capture this position's option, so a
        // recycled row reports the option it now shows.
        viewHolder.btn_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before parsing. Stepping down from "3" writes "2" and calls
                // deductAmount once; from "0" the result is -1, which returns early, leaving "0"
                // and the total unchanged. Text that does not parse is reset to "0" with no
                // callback.
                String quantity = viewHolder.text_quantity.getText().toString().trim();
                int num;
                try{
                    num = Integer.parseInt(quantity);
                    num--;
                    if(num < 0)
                    {
                        return ;
                    }
                }catch (NumberFormatException e)
                {
                    viewHolder.text_quantity.setText("0");
                    return;
                }
                viewHolder.text_quantity.setText(Integer.toString(num));
                amountUpdatedCallback.deductAmount(paymentAmountOption.get_id().get$oid(),paymentAmountOption.getAmount());
            }
        });
        viewHolder.btn_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This text is not trimmed, so padded text such as " 2" fails to parse and is
                // reset to "0" without a callback. Otherwise "2" becomes "3" and addAmount is
                // called, with no upper limit.
                String quantity = viewHolder.text_quantity.getText().toString();
                int parseInt;
                try{
                    parseInt = Integer.parseInt(quantity);
                }catch (NumberFormatException e)
                {
                    viewHolder.text_quantity.setText("0");
                    return;
                }
                int num = 1 + parseInt;
                viewHolder.text_quantity.setText(Integer.toString(num));
                amountUpdatedCallback.addAmount(paymentAmountOption.get_id().get$oid(),paymentAmountOption.getAmount());
            }
        });
    }

    @Override
    public int getItemCount() {
        return paymentAmountOptions.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        Button btn_minus;
        Button btn_plus;

        TextView text_quantity;
        TextView item_name;
        TextView amount;


        public MyViewHolder(View itemView) {
            super(itemView);
            btn_minus = (Button) itemView.findViewById(R.id.btn_minus);
            btn_plus = (Button) itemView.findViewById(R.id.btn_plus);
            text_quantity = (TextView)  itemView.findViewById(R.id.text_quantity);
            item_name = (TextView)  itemView.findViewById(R.id.text_payment_options_item_name);
            amount = (TextView)  itemView.findViewById(R.id.text_payment_options_amount);

            // The font is applied once per inflated row, here in the holder, using the enclosing
            // adapter's context that its constructor set.
            View[] views = {amount
                    , item_name
                    , text_quantity
                    , btn_minus
                    , btn_plus } ;
            Utils.changeCustomFont(context, views, context.getString(R.string.font_style));
        }
    }
}
