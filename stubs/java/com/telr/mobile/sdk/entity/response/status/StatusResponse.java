/*
 * Parcels only the Auth's status, reference and message, and CREATOR reads them back in that same
 * order.
 */
package com.telr.mobile.sdk.entity.response.status;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for Telr's payment status response: the authorisation WebviewActivity returns as "paymentResponse". */
public class StatusResponse implements Parcelable {

    private final Auth auth;

    public StatusResponse(Auth auth) {
        this.auth = auth;
    }

    public Auth getAuth() {
        return auth;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(auth.getStatus());
        dest.writeString(auth.getTranref());
        dest.writeString(auth.getMessage());
    }

    public static final Creator<StatusResponse> CREATOR = new Creator<StatusResponse>() {
        @Override
        public StatusResponse createFromParcel(Parcel in) {
            return new StatusResponse(new Auth(in.readString(), in.readString(), in.readString()));
        }

        @Override
        public StatusResponse[] newArray(int size) {
            return new StatusResponse[size];
        }
    };
}
