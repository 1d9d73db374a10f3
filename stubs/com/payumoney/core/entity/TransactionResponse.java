// Stand-in for the PayUmoney SDK's transaction response (billing, not rebuilt here): what the payment
// page hands back, a status and the gateway's answer.
package com.payumoney.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TransactionResponse implements Parcelable {

    public enum b {
        SUCCESSFUL, FAILED
    }

    public static final Creator<TransactionResponse> CREATOR = new Creator<TransactionResponse>() {
        public TransactionResponse createFromParcel(Parcel in) {
            return new TransactionResponse(b.valueOf(in.readString()), in.readString());
        }

        public TransactionResponse[] newArray(int size) {
            return new TransactionResponse[size];
        }
    };

    private final b status;
    private final String payuResponse;

    public TransactionResponse(b status, String payuResponse) {
        this.status = status;
        this.payuResponse = payuResponse;
    }

    public String getPayuResponse() {
        return payuResponse;
    }

    public b getTransactionStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(status.name());
        out.writeString(payuResponse);
    }
}
