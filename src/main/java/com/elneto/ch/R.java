package com.elneto.ch;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int transparent_background=0x7f040000;
    }
    public static final class drawable {
        public static final int btn_normal_bk=0x7f020000;
        public static final int btn_normal_bk1=0x7f020001;
        public static final int btn_normal_bk2=0x7f020002;
        public static final int icon=0x7f020003;
        public static final int img=0x7f020004;
        public static final int menu_account_bk01=0x7f020005;
        public static final int menu_login_bk=0x7f020006;
    }
    public static final class id {
        public static final int SmsCodeEditText=0x7f070013;
        public static final int SmsCodeRel=0x7f070011;
        public static final int SmsCodeText=0x7f070012;
        public static final int account=0x7f070002;
        public static final int accountEdittext=0x7f070003;
        public static final int accountRel=0x7f070006;
        public static final int agPwd=0x7f07000f;
        public static final int agPwdEdittext=0x7f070010;
        public static final int agPwdRel=0x7f07000e;
        public static final int btnCanel=0x7f070005;
        public static final int btnCode=0x7f070017;
        public static final int btnForgetpwd=0x7f07000c;
        public static final int btnLogin=0x7f07000a;
        public static final int btnOk=0x7f070004;
        public static final int btnRegister=0x7f07000b;
        public static final int codeEditText=0x7f070016;
        public static final int codeRel=0x7f070014;
        public static final int codeText=0x7f070015;
        public static final int loText=0x7f070000;
        public static final int progressBar1=0x7f07000d;
        public static final int pwd=0x7f070008;
        public static final int pwdEdittext=0x7f070009;
        public static final int pwdRel=0x7f070007;
        public static final int textPhone=0x7f070001;
    }
    public static final class layout {
        public static final int fgpasswordactivity=0x7f030000;
        public static final int loginactivity=0x7f030001;
        public static final int loginprogressbar=0x7f030002;
        public static final int modifypwdactivity=0x7f030003;
        public static final int registeractivity=0x7f030004;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int filter_vcode=0x7f050000;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
        public static final int Transparent=0x7f060002;
    }
}
