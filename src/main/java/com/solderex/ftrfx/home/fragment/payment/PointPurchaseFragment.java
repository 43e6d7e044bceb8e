/*
 * Lets the user build a points purchase from a grid of amount options and pays for it in three
 * steps: a server call to initiate, the Razorpay Checkout sheet, and a server call to finish. The
 * adapter reports each option tap through ITotalAmountUpdated, which keeps a running total and a
 * per-option count map. processPurchase turns that map into the breakup list for the initiate
 * request. The initiate response stores a transaction ID, which the result listener registered on
 * the hosting activity in init reads later, together with the total, when Checkout reports success
 * or error. onAttach must run before init, because init and the adapter both use currentActivity.
 */
package com.solderex.ftrfx.home.fragment.payment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.SolderexApplication;
import com.solderex.ftrfx.home.activity.HomeActivity;
import com.solderex.ftrfx.home.adapters.PaymentOptionsRecylingAdapter;
import com.solderex.ftrfx.home.models.payment.FinishPaymentRequestModel;
import com.solderex.ftrfx.home.models.payment.InitiatePaymentRequest;
import com.solderex.ftrfx.home.models.payment.InitiatePaymentResponse;
import com.solderex.ftrfx.home.models.payment.PaymentAmountOptionResponse;
import com.solderex.ftrfx.home.models.payment.PaymentOptionBreakup;
import com.solderex.ftrfx.home.models.payment.PaymentStatus;
import com.solderex.ftrfx.home.services.PaymentService;
import com.solderex.ftrfx.home.utils.Utils;
import com.solderex.ftrfx.registerOrLogin.models.SolderexUser;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.ResponseBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EFragment(R.layout.fragment_payment)
public class PointPurchaseFragment extends Fragment {

    @App
    SolderexApplication solderexApplication;
    /**
     * Built from the application's shared Retrofit instance when the fragment is constructed; the
     * initiate, finish and option-loading calls all go through it.
     */
    private PaymentService paymentService = SolderexApplication.retrofit.create(PaymentService.class);

    @ViewById(R.id.total_purchase_amount)
    TextView total_purchase_amount;

    @ViewById(R.id.recylerview_payment_options)
    RecyclerView recylerview_payment_options;

    private HomeActivity currentActivity;

    /**
     * Whole-unit INR total of the selected options. The adapter callbacks change it, and it is
     * reset to 0 each time options load. It goes unchanged into initiatePayment, and is multiplied
     * by 100 for Checkout and for finishPayment.
     */
    private int totalPurchasingAmount = 0;

    /**
     * Set from the latest initiatePayment response and read by the payment result listener, so a
     * result is always reported against the most recently initiated transaction.
     */
    private String currentTransactionID;

    private final String PURCHASE_TYPE = "POINTS_PURCHASE";

    /**
     * Maps each option ID to its number of adds minus deducts. Entries are only put, never
     * removed, so an option deducted back to zero stays in the map with count 0, even across a
     * reload of the options.
     */
    private final Map<String, Integer> selectedPaymentOptions = new HashMap<>();


    /**
     * The adapter calls this when an option's quantity goes up or down. The fragment's
     * implementation updates the total, its TextView and the count map together, keeping all three
     * consistent.
     */
    public interface ITotalAmountUpdated {

        public void addAmount(String paymentOptionID, int amount);

        public void deductAmount(String paymentOptionID, int amount);

    }


    @AfterViews
    void init() {
        // currentActivity was assigned in onAttach, which runs before the views are bound and this
        // method is called.
        this.currentActivity.setFragmentTitle("Purchase Points");
        loadPaymentAmountOption();
        ((HomeActivity)solderexApplication.currentActivity).setPaymentResultListener(new PaymentResultWithDataListener() {
            @Override
            public void onPaymentSuccess(String s, PaymentData paymentData) {
                Toast.makeText(PointPurchaseFragment.this.solderexApplication, s, Toast.LENGTH_SHORT).show();
                // Checkout passes the payment ID as the first argument. That ID and the signature
                // are sent to the server with status SUCCESSFUL.
                String razorPayPaymentID = s;
                String razorPaySignature = paymentData.getSignature();
                finishPayment(totalPurchasingAmount,currentTransactionID,razorPayPaymentID,razorPaySignature, PaymentStatus.SUCCESSFUL,"");
            }

            @Override
            public void onPaymentError(int i, String s, PaymentData paymentData) {
                Toast.makeText(PointPurchaseFragment.this.solderexApplication, s + " : " + i, Toast.LENGTH_SHORT).show();
                String errorCode = "";
                // Translates Checkout's error constants into the codes sent to the server; any
                // other error code leaves errorCode empty.
                switch (i) {
                    case Checkout.NETWORK_ERROR:
                        errorCode = "network_error";
                        break;
                    case Checkout.INVALID_OPTIONS:
                        errorCode = "invalid_options";
                        break;
                    case Checkout.PAYMENT_CANCELED:
                        errorCode = "payment_canceled";
                        break;
                    default:
                        break;
                }
                // On error, the message text s is sent in the payment-ID field and the signature
                // is empty.
                finishPayment(totalPurchasingAmount,currentTransactionID,s,"", PaymentStatus.UNSUCCESSFUL, errorCode);
            }
        });
    }

    void loadPaymentAmountOption() {
        // The fetch runs on a new thread and results are delivered on the main thread, so onNext
        // can touch views; errors are ignored and the grid stays empty.
        paymentService.getPaymentAmountOption().subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PaymentAmountOptionResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(PaymentAmountOptionResponse paymentAmountOptionResponse) {
                // Reset so the total starts from zero for the freshly built adapter.
                totalPurchasingAmount =0;
                PaymentOptionsRecylingAdapter paymentOptionsRecylingAdapter = new PaymentOptionsRecylingAdapter(PointPurchaseFragment.this.currentActivity, paymentAmountOptionResponse.getPaymenAmountOptions(), new ITotalAmountUpdated() {
                    @Override
                    public void addAmount(String couponID, int amount) {
                        totalPurchasingAmount = totalPurchasingAmount + amount;
                        total_purchase_amount.setText("" + totalPurchasingAmount);
                        // Example: two adds on option A and then one deduct leave A at 1; a deduct
                        // on an ID never added stores -1.
                        int i = selectedPaymentOptions.containsKey(couponID) ? selectedPaymentOptions.get(couponID) : 0;
                        ++i;
                        selectedPaymentOptions.put(couponID, i);
                    }

                    @Override
                    public void deductAmount(String couponID, int amount) {
                        totalPurchasingAmount = totalPurchasingAmount - amount;
                        total_purchase_amount.setText("" + totalPurchasingAmount);
                        int i = selectedPaymentOptions.containsKey(couponID) ? selectedPaymentOptions.get(couponID) : 0;
                        --i;
                        selectedPaymentOptions.put(couponID, i);
                    }
                });
                // Two-column grid of amount options.
                recylerview_payment_options.setLayoutManager(new GridLayoutManager(PointPurchaseFragment.this.currentActivity, 2));
                recylerview_payment_options.setAdapter(paymentOptionsRecylingAdapter);
            }
        });
    }

    @Click(R.id.ivBackButton)
    void OnBackBtnClick() {
        // currentActivity stays null if the fragment was attached to a non-Activity context.
        if (this.currentActivity != null) {
            this.currentActivity.onBackPressed();
        }
    }

    @Click(R.id.btnSubmit)
    void processPurchase() {
        // A zero total means nothing is selected, so no request is sent.
        if (totalPurchasingAmount == 0) {
            Toast.makeText(solderexApplication, "Please add to the total amount to proceed.", Toast.LENGTH_SHORT).show();
        } else {
            // The stored user supplies the email and mobile used to prefill Checkout; without a
            // stored user the purchase stops with a contact-the-administrator message.
            SolderexUser solderexUser = (SolderexUser) Utils.readPreferenceData(solderexApplication.getApplicationContext(), "CURRENT_USER_INFO", null, SolderexUser.class);
            if (solderexUser != null) {
                List<PaymentOptionBreakup> paymentOptionBreakupList = new ArrayList<>();
                // Every map entry becomes a breakup line, including options whose count has
                // dropped to 0.
                for (Map.Entry<String, Integer> entry : selectedPaymentOptions.entrySet()) {
                    paymentOptionBreakupList.add(new PaymentOptionBreakup(entry.getKey(), entry.getValue()));
                }
                paymentService.initiatePayment(new InitiatePaymentRequest(totalPurchasingAmount, "INR", PURCHASE_TYPE, paymentOptionBreakupList)).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<InitiatePaymentResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            Toast.makeText(solderexApplication, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(InitiatePaymentResponse initiatePaymentResponse) {
                        // Stored before the error check, so a failed initiate still replaces the
                        // previous transaction ID.
                        PointPurchaseFragment.this.currentTransactionID = initiatePaymentResponse.getTransactionID();
                        // An empty error code means the order was created; any other code shows
                        // the description, and Checkout is not opened.
                        if (!initiatePaymentResponse.getErrorCode().equals("")) {
                            Toast.makeText(solderexApplication, initiatePaymentResponse.getErrorDescription(), Toast.LENGTH_SHORT).show();
                        } else {
                            Checkout razorPayCheckout = new Checkout();
                            razorPayCheckout.setImage(R.drawable.solderex_logo);
                            final Activity activity = PointPurchaseFragment.this.getActivity();
                            try {
                                JSONObject options = new JSONObject();
                                options.put("name", "Solderex");
                                // The random UUID in the description is separate from
                                // currentTransactionID; the server order is linked through
                                // order_id.
                                options.put("description", "Transaction Number: " + UUID.randomUUID().toString());
                                options.put("currency", "INR");
                                // Checkout takes the amount in paise, so for example a total of
                                // 250 becomes "25000".
                                options.put("amount", "" + totalPurchasingAmount * 100);
                                options.put("prefill.email", solderexUser.getEmail());
                                options.put("order_id",initiatePaymentResponse.getOrderID());
                                // The contact is prefilled only when a mobile number is stored;
                                // the email is always passed.
                                if (solderexUser.getMobileNo() != null) {
                                    options.put("prefill.contact", solderexUser.getMobileNo());
                                }
                                razorPayCheckout.open(activity, options);
                            } catch (Exception e) {
                                Toast.makeText(solderexApplication, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });
            } else {
                Toast.makeText(solderexApplication, "Please contact the administrator.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reports the Checkout outcome to the server, converting the amount to the same paise string
     * Checkout received, for example 250 becomes "25000". Success and failure are only shown as
     * toasts; nothing is retried or stored locally.
     */
    private void finishPayment(int amount, String currentTransactionId, String razorPayPaymentID, String razorPaySignature, PaymentStatus paymentStatus, String errCode) {
        paymentService.finishPayment(new FinishPaymentRequestModel("" + amount * 100, currentTransactionId, razorPayPaymentID, razorPaySignature, paymentStatus, errCode)).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(solderexApplication, "Unable to save the payment to the server", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(ResponseBody res) {
                Toast.makeText(solderexApplication, "Payment Successfully finished.", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The check only tests for Activity, so a host that is not a HomeActivity throws
        // ClassCastException on the cast.
        if (context instanceof Activity) {
            this.currentActivity = (HomeActivity) context;
        }
    }
}
