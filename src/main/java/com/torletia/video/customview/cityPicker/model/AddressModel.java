/*
 * Response wrapper with status, message, server time and the address payload in Result.
 */
package com.torletia.video.customview.cityPicker.model;

import java.io.Serializable;

public class AddressModel implements Serializable {


    public int Status;
    public String Msg;
    public String ServerTime;

    public AddressDtailsEntity Result;


}
