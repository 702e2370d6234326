/*
 * Validates login and registration inputs and returns one of the int codes declared below.
 * typeChoose then turns a code into a short toast on the stored Context. Every code the check
 * methods return other than INPUT_OK shows a message.
 */
package com.torletia.video.logic;

import android.content.Context;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 判断登录注册页面输入框是否及格
 *
 */
public class CheckType {
    static final int INVALID_PHONE = 0;
    static final int EMPTY_PHONE = 1;
    static final int EMPTY_PASSWORD = 2;
    static final int INPUT_OK = 3;
    /**
     * The value is 5; 4 is unused. INPUT_OK (3) means all inputs passed and gets no toast in
     * typeChoose.
     */
    static final int INVALID_CODE = 5;
    Context context;

    public CheckType(Context context) {
        this.context = context;
    }

    /**
     * 判断登录页面输入框是否及格
     *
     * @param number
     * @param secret
     * @return 0，1，2，3；
     */
    public int checkLogin(String number, String secret) {
        // Checks stop at the first failure, so an empty phone and password together return
        // EMPTY_PHONE. A null argument throws NullPointerException from equals.
        if (number.equals("")) {
            return EMPTY_PHONE;
        }

        if (secret.equals("")) {
            return EMPTY_PASSWORD;
        }
        boolean phoneValid = checkPhone(number);
        System.out.println(phoneValid + "");
        if (phoneValid) {
            return INPUT_OK;
        } else
            return INVALID_PHONE;

    }

    /**
     * 判断注册页面输入框是否及格
     *
     * @param number 手机号码
     * @param secret 密码
     * @param vcode  验证码
     * @return 0，1，2，3，5 参见上面的类型常量
     */
    public int CheckRegistered(String number, String secret, String vcode) {

        System.out.println("CheckRegitered1");
        // Code length is checked first, so a three-character code returns INVALID_CODE even when
        // the phone is also empty; only the length is tested, not the content.
        if (vcode.length() != 4) {
            System.out.println("CheckRegitered5");
            return INVALID_CODE;
        }
        if (number.equals(""))
            return EMPTY_PHONE;
        else if (secret.equals(""))
            return EMPTY_PASSWORD;
        else {
            boolean phoneValid = checkPhone(number);
            System.out.println(phoneValid + "");
            if (phoneValid) {
                return INPUT_OK;
            } else
                return INVALID_PHONE;
        }
    }

    /**
     * 选择Toast的类型
     *
     * @param type
     */
    public void typeChoose(int type) {
        switch (type) {
            case INVALID_PHONE:
                Toast.makeText(context, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
                break;
            case EMPTY_PHONE:
                Toast.makeText(context, "请输入手机号码", Toast.LENGTH_SHORT).show();
                break;
            case EMPTY_PASSWORD:
                Toast.makeText(context, "请填写密码", Toast.LENGTH_SHORT).show();
                break;
            case INVALID_CODE:
                Toast.makeText(context, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * 验证输入的手机号是否符合要求
     *
     * @param mobiles
     */
    public boolean checkPhone(String mobiles) {
        // matches() requires the whole string to be 11 digits starting 13, 15 or 18, with 154 and
        // 181 to 184 rejected. Example: 13812345678 passes, while 15412345678 fails on its third
        // digit.
        Pattern p = Pattern
                .compile("((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

}
