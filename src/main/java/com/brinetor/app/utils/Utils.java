/*
 * Static helpers for validating phone numbers and emails, masking phone, ID and order numbers,
 * formatting decimals and times, hashing to MD5, moving files, and reading app version and network
 * state. Many methods catch their own failures and return a fallback such as false, "", "0.00",
 * null or -1 instead of throwing.
 */
package com.brinetor.app.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static final String FORMAT_TIME = "yyyy-MM-dd HH:mm:ss";

    public static boolean isNull(Object obj) {
        // Null, or anything equal to the empty string, counts as null. A string of spaces does
        // not.
        return obj == null || obj == "" || obj.equals("");
    }

    public static boolean isMobileNO(String mobiles) {
        boolean flag = false;
        try {
            // The number must be exactly 11 digits starting with 1, such as 13812345678. A null
            // input throws inside the try and returns false.
            Pattern p = Pattern.compile("^1\\d{10}$");
            Matcher m = p.matcher(mobiles);
            flag = m.matches();
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    public static String handlerMobile(String mobiles) {
        String returnMobiles = "";
        try {
            if (!TextUtils.isEmpty(mobiles)) {
                int length = mobiles.length();
                // Keeps the first 3 characters and appends 8 asterisks whatever the length, so
                // 13812345678 becomes 138********. Input shorter than 3 characters throws and
                // returns "".
                returnMobiles = mobiles.substring(0, 3) + "********";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnMobiles;
    }


    /**
     * 验证电话号码或手机号码格式
     *
     * @param phone
     * @return 正确格式为true,错误格式返回false
     */
    public static boolean checkMobileNumber(String phone) {
        boolean flag = false;
        try {
            // matches() requires the whole input to fit one alternative: a 3- or 4-digit area
            // code, an optional dash and 7 or 8 digits, such as 010-12345678, or 11 digits
            // starting with 1.
            Pattern regex = Pattern.compile("^\\d{3}-?\\d{8}|\\d{3}-?\\d{7}|\\d{4}-?\\d{8}|\\d{4}-?\\d{7}|1\\d{10}$$");
            Matcher matcher = regex.matcher(phone);
            flag = matcher.matches();
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    /**
     * 格式化浮点数
     *
     * @param value double
     * @return String
     */
    public static String formatDouble(double value) {
        String str;
        try {
            // Groups thousands and keeps one decimal, so 1234.56 gives "1,234.6". The separators
            // follow the default locale.
            DecimalFormat df = new DecimalFormat("#,##0.0");
            str = df.format(value);
        } catch (Exception ex) {
            ex.printStackTrace();
            str = "0.0";
        }
        return str;
    }

    public static String formatDoubleSecond(String value) {
        if (TextUtils.isEmpty(value)) {
            return "0.00";
        }
        // Commas are stripped first so formatDouble output can be parsed back: "1,234.5" gives
        // "1234.50". Text that is not a number throws NumberFormatException, because nothing here
        // catches it.
        String temp = value.replace(",", "");
        return formatDoubleSecond(Double.parseDouble(temp));
    }

    /**
     * 格式化浮点数
     *
     * @param value double
     * @return String
     */
    public static String formatDoubleSecond(double value) {
        String str;
        try {
            // Always two decimals and no grouping, so 3.14159 gives "3.14". The default half-even
            // rounding turns 0.125 into "0.12".
            DecimalFormat df = new DecimalFormat("0.00");
            str = df.format(value);
        } catch (Exception ex) {
            ex.printStackTrace();
            AppLog.e("dev", "formatDoubleSecond>>>" + ex.getMessage());
            str = "0.00";
        }
        return str;
    }

    /**
     * 验证邮箱格式
     * <p>
     * ^ 匹配输入字符串的开始位置
     * \\ 将下一字符标记为特殊字符、文本、反向引用或八进制转义符。例如， "n"匹配字符 "n"。"\n"匹配换行符。序列 "\\"匹配 "\"而 "\("则匹配 "("。
     * \w 匹配字母、数字、下划线。等价于'[A-Za-z0-9_]'。
     * ^[\\w-_\\.+]*[\\w-_\\.]\@([\\w]+\\.)+[\\w]+[\\w]$
     * 这样的字符串可以通过验证，\w+([-+.]\w+)*包含数字、字母、下划线、减号、加号和点，1到多个字符
     * 中间是@符号
     * 要验证的邮箱最后部分：\w+([-.]\w+)*，1到多个数字，字母，下划线开头，后面是减号和点的组合，结尾
     * [\\w-_\\.+]*[\\w-_\\.]\@匹配@字符前面的部分，即用户名，并作为第一个子匹配，例如user.name123@
     * ([\\w]+\\.)+匹配域名及减号和点的组合(也称为子域名）例如mail.example.
     * [\\w]+[\\w]$ 匹配顶级域名（例如cn）的主体，即excel中的.com，org
     */
    public static boolean checkEmail(String email) {
        // A null email throws NullPointerException from matcher, because this method catches
        // nothing.
        final String emailRegex = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";

        Pattern pattern = Pattern.compile(emailRegex);
        Matcher matcher = pattern.matcher(email);

        return matcher.matches();
    }

    /**
     * 字符串转换为MD5
     *
     * @param inStr String
     * @return String
     */
    public static String stringToMD5(String inStr) {
        // Starting from the input means that if hashing fails, the input comes back unchanged. A
        // successful hash is lowercased.
        String md5Code = inStr;
        try {
            md5Code = MD5Util.toMD5Code(inStr).toLowerCase();
        } catch (Exception e) {
            AppLog.e(inStr + " to MD5 error ", e);
        }
        return md5Code;
    }

    /**
     * 移动文件
     *
     * @param srcFileName String
     * @param destDirName String
     * @return 是否成功
     */
    public static boolean moveFile(String srcFileName, String destDirName) {
        File srcFile = new File(srcFileName);
        if (!srcFile.exists() || !srcFile.isFile()) {
            return false;
        }
        File destDir = new File(destDirName);
        if (!destDir.exists()) {
            // If mkdirs fails, the renameTo below returns false. renameTo also returns false for a
            // move it cannot do as a rename, such as across file systems.
            destDir.mkdirs();
        }
        return srcFile.renameTo(new File(destDirName + File.separator + srcFile.getName()));
    }

    /**
     * String 转化为 long
     *
     * @param timeStr String
     * @return long
     */
    public static long getFormatTime(String timeStr) {
        // -1 is returned when timeStr is null or does not fit FORMAT_TIME. The text is read in the
        // default time zone, so the same string gives different millis on devices in different
        // zones.
        long time = -1;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_TIME);
            return sdf.parse(timeStr).getTime();
        } catch (Exception e) {
            AppLog.e("getFormatTime error " + timeStr);
        }
        return time;
    }

    /**
     * 从当期系统时间获取一个初试时间格式
     *
     * @return String
     */
    public static String getCurrentFormatTime() {
        // A new formatter is made on each call, because SimpleDateFormat is not thread-safe and
        // must not be shared.
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_TIME);
        return sdf.format(new Date());
    }

    /**
     * 获取当前版本名
     *
     * @param context
     * @return 当前应用的版本名
     */
    public static String getVerName(Context context) {
        String verName = null;
        try {
            // Unlike AndroidDevice.getVersionName, nothing is cached here, and a failed lookup
            // returns null.
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * 获取当前版本号
     *
     * @param context
     * @return 当前应用的版本号
     */
    public static int getVerCode(Context context) {
        int verCode = 0;
        try {
            // A failed lookup leaves 0, and nothing is cached, so each call asks the package
            // manager again.
            verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verCode;
    }

    /**
     * 判断网络是否可以上网
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            try {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {
                    for (NetworkInfo ni : info) {
                        // isConnected is true only in the CONNECTED state, so this gives the same
                        // answer as AndroidDevice.isNetworkAvailable. Any exception from the
                        // manager counts as offline.
                        if (ni.isConnected()) {
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * 打开手机WiFi设置
     */
    public static void openNetSetting(Context context) {
        context.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 1 dp at density 1.5 is 1.5,
        // plus 0.5 gives 2.0, which becomes 2 instead of 1.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 处理身份证
     */
    public static String handlerIdentify(String identify) {
        int length = identify.length();
        // Only 18-character input is masked, keeping the first 3 and the last 5 characters around
        // 11 asterisks, so the result is 19 characters long. Any other length comes back
        // unchanged, and null throws.
        if (length == 18) {
            identify = identify.substring(0, 3) + "***********" + identify.substring(13, length);
        }
        return identify;
    }

    /**
     * 处理订单号码
     */
    public static String handlerOrderNo(String orderNo) {
        String result = "";
        if (!TextUtils.isEmpty(orderNo) && orderNo.length() > 7) {
            // Input must be longer than 7 characters. The first 3 and last 4 characters are kept
            // around 4 asterisks, so "ABC123456789" becomes "ABC****6789". Shorter or empty input
            // gives "".
            result = orderNo.substring(0, 3) + "****" + orderNo.substring(orderNo.length() - 4, orderNo.length());
        }

        return result;
    }


}
