package com.dalleria.service;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The certificates that a list or get call returns: for each, its room number in the USIM and
 * the certificate as Base64 of its DER bytes, at the same index.
 */
public class GetCertList implements Parcelable
{
    public ArrayList<Integer> roomnum = new ArrayList<Integer>();
    public ArrayList<String> cert = new ArrayList<String>();

    public GetCertList()
    {
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags)
    {
        out.writeInt(cert.size());
        for (int i = 0; i < cert.size(); i++) {
            out.writeInt(roomnum.get(i));
            out.writeString(cert.get(i));
        }
    }

    public static final Parcelable.Creator<GetCertList> CREATOR = new Parcelable.Creator<GetCertList>()
    {
        public GetCertList createFromParcel(Parcel in)
        {
            GetCertList list = new GetCertList();
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                list.roomnum.add(in.readInt());
                list.cert.add(in.readString());
            }
            return list;
        }

        public GetCertList[] newArray(int size)
        {
            return new GetCertList[size];
        }
    };
}
