/*
 * Collects a student's name and mobile number, either typed in or picked from the device contacts,
 * and submits them to the server. The submit handler checks that both fields are filled and that
 * the number passes StringUtil.isMobileNO. It then sends either an institution request, or a game
 * request that carries the cpid, type and isFinal extras read in findViews. The text watchers only
 * recolor the submit button. On success the activity returns RESULT_OK and finishes.
 */
package com.torletia.video.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.entity.AddStudent;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;

/**
 * 类描述：添加学生
 */
public class AddStudentActivity extends BaseActivity {
    private static final String TAG = "AddStudentActivity";
    /**
     * Request code matched in onActivityResult to recognise the contact picker's reply.
     */
    private static final int PICKER_CONTRACTS = 100;//通讯录导入对应标志码
    private EditText mEtName, mEtPhone;
    private Button mBtnSubmit;
    private String mGameCpid, mGameType;
    private String isFinal;

    @Override
    public int getChildView() {
        return R.layout.activity_add_student;
    }

    @Override
    protected void findViews() {
        mGameCpid = intent.getStringExtra("GAME_CPID");
        // A missing gameType extra defaults to 1 and is kept as the string "1".
        mGameType = String.valueOf(intent.getIntExtra("gameType", 1));
        isFinal = intent.getStringExtra("isFinal");
        mEtName = (EditText) findAndCastView(R.id.activity_addStudent_et_name);
        mEtPhone = (EditText) findAndCastView(R.id.activity_addStudent_et_phone);
        mBtnSubmit = (Button) findAndCastView(R.id.activity_addStudent_btn_commit);
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        mTitleBarView.setTitleText("添加学生");
        mTitleBarView.setBtnRightText("通讯录添加");
    }

    @Override
    public void doOtherEvents() {

    }

    @Override
    public void registerListeners() {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
                afterChanged();
            }
        };
        mEtName.addTextChangedListener(watcher);
        mEtPhone.addTextChangedListener(watcher);

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed first, so whitespace-only input counts as blank.
                String name = mEtName.getText().toString().trim();
                String phone = mEtPhone.getText().toString().trim();
                if (StringUtil.isBlank(name)) {
                    showToast("请输入姓名");
                } else if (StringUtil.isBlank(phone)) {
                    showToast("请输入手机号码");
                } else if (!StringUtil.isMobileNO(phone)) {
                    showToast("请输入正确的手机号");
                } else {
                    // isOrginzation() picks the endpoint: institution accounts post only uid,
                    // loginkey, phone and name, while others also send cpid, game type and
                    // isFinal.
                    if (isOrginzation()) {
                        OrginzationAddStudentRequest(phone, name);
                    } else {
                        AddStudentRequest(phone, name);
                    }
                }
            }
        });
        mTitleBarView.setBtnRightTextOnclickListener(v -> {
            // The right title button opens the system contact picker; the chosen contact comes
            // back in onActivityResult with PICKER_CONTRACTS.
            Uri uri = ContactsContract.Contacts.CONTENT_URI;
            Intent intent = new Intent(Intent.ACTION_PICK, uri);
            startActivityForResult(intent, PICKER_CONTRACTS);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and other request codes are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICKER_CONTRACTS:
                    Uri uri = data.getData();   //Data 携带的通过 Uri 返回的数据
                    String[] contact = getPhoneContacts(uri);
                    // Fields are filled only when a number was found; a contact without a number
                    // leaves both fields as they were.
                    if (contact != null && contact[1] != null) {
                        // Spaces and hyphens are stripped, so " 12-34 56 " becomes "123456" before
                        // it reaches the phone field.
                        String phone = contact[1].trim().replace(" ", "").replace("-", "");
                        mEtName.setText(contact[0]);
                        mEtPhone.setText(phone);
                    }
                    break;
            }
        }

    }

    /**
     * Returns a two-element array of display name and first phone number, or null when the contact
     * query returns no cursor. The number comes from a second query on the phone table, filtered
     * by the picked contact's _ID, and only its first row is read. Both cursors are closed before
     * returning.
     */
    private String[] getPhoneContacts(Uri uri) {
        String[] contact = new String[2];
        //得到ContentResolver对象
        ContentResolver cr = getContentResolver();
        //取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            //取得联系人姓名
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            contact[0] = cursor.getString(nameFieldColumnIndex);
            //取得电话号码
            String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + ContactId, null, null);
            if (phone != null) {
                // a contact may have no phone number
                if (phone.moveToFirst()) {
                    contact[1] = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                phone.close();
            }
            cursor.close();

        } else {
            contact = null;
        }
        return contact;
    }

    /**
     * Runs on each keystroke and greys the button when either trimmed field is blank; afterChanged
     * turns it yellow once both have text. Both keep the button clickable, so the click handler's
     * checks decide whether anything is sent.
     */
    private void onChanged() {
        String name = mEtName.getText().toString().trim();
        String phone = mEtPhone.getText().toString().trim();
        if (StringUtil.isBlank(name) || StringUtil.isBlank(phone)) {
            mBtnSubmit.setBackground(getResources().getDrawable(R.drawable.shape_for_btn_gray));
            mBtnSubmit.setClickable(true);
        }
    }

    private void afterChanged() {
        String name = mEtName.getText().toString().trim();
        String phone = mEtPhone.getText().toString().trim();
        if (!StringUtil.isBlank(name) && !StringUtil.isBlank(phone)) {
            mBtnSubmit.setBackground(getResources().getDrawable(R.drawable.selector_btn_yellow));
            mBtnSubmit.setClickable(true);
        }
    }

    /**
     * Scans every contact for an exact display-name match and reads the first number of each
     * match, so a later match overwrites an earlier one. Returns an empty string when nothing
     * matches.
     */
    public String queryPhoneByName(String usrName) {
        String phoneNumber = "";
        Cursor people = this.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        while (people.moveToNext()) {
            String contactId = people.getString(people.getColumnIndex(ContactsContract.Contacts._ID));
            String contactName = people.getString(people.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            if (usrName.equals(contactName)) {
                Cursor phones = this.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                if (phones.moveToNext()) {
                    phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    Log.d(TAG, "电话：" + phoneNumber);
                }
                phones.close();
            }
        }
        people.close();
        return phoneNumber;
    }

    /**
     * Shows the progress dialog, which onFinish dismisses. On success it logs the add_student
     * Umeng event, shows the server's message and closes with RESULT_OK.
     */
    void AddStudentRequest(String phone, String name) {
        showProgressDialog();
        MyHttpRequest.getInstance().addStudentsListRequest(this, phone, name, mGameCpid, mGameType, isFinal,
                new QGHttpHandler<AddStudent>(this) {
                    @Override
                    public void onGetDataSuccess(AddStudent data) {
                        MobclickAgent.onEvent(AddStudentActivity.this, "add_student");
                        showToast(data.getMsg());
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(int statusCode, String message, String responseString, Throwable throwable) {
                        MyLog.i(TAG, "responseString=" + responseString.toString());
                        // On failure the raw response text is shown and the screen stays open.
                        showToast(responseString);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        disMissDialog();
                    }
                });
    }

    /**
     * 机构添加学生
     *
     * @param phone
     * @param name
     */
    void OrginzationAddStudentRequest(String phone, String name) {
        showProgressDialog();
        // The interface url is looked up by key from SharedPreferUtil, and LinkedHashMap keeps the
        // parameters in the order they are put.
        String url = SharedPreferUtil.getInstance().getInterfaceUrl2("interface_institution_boundusers_addstudent");
        LinkedHashMap<String, Object> paramsString = new LinkedHashMap<>();
        paramsString.put("uid", getAccountUid());
        paramsString.put("loginkey", SharedPreferUtil.getInstance().getAccountLoginKey());
        paramsString.put("phone", phone);
        paramsString.put("realname", name);
        MyHttpRequest.getInstance().postRequest(this, paramsString, url,
                new QGHttpHandler<AddStudent>(this) {
                    @Override
                    public void onGetDataSuccess(AddStudent data) {
                        // Unlike the game request, success here shows a fixed message rather than
                        // the server's.
                        showToast("添加成功");
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(int statusCode, String message, String responseString, Throwable throwable) {
                        showToast(responseString);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        disMissDialog();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen's resume and pause to Umeng analytics.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
