/*
 * Edit-text filter that accepts only digits and a decimal point. A leading point becomes 0.,
 * further digits after a lone 0 are blocked, and digits after the point are capped at
 * maxDecimalPlaces.
 */
package app.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;

public class DecimalInputFilter extends DigitsKeyListener {
    public int maxDecimalPlaces = 2;

    public DecimalInputFilter() {
        super(false, true); //允许0-9的数字和小数点
    }

    @Override
    public CharSequence filter(
            CharSequence source, int start, int end,
            Spanned dest, int dstart, int dend) {
        // super.filter returns null when it accepts the source unchanged; otherwise its cleaned
        // text replaces the source.
        CharSequence out = super.filter(source, start, end, dest, dstart, dend);

        // if changed, replace the source
        if (out != null) {
            source = out;
            start = 0;
            end = out.length();
        }
        int len = end - start;
        if (len == 0) //删除一个字符时的回调
        {
            return source;
        }
        //在首位输入小数点时，自动补0
        if (source.toString().equals(".") && dstart == 0) {
            return "0.";
        }
        //已有内容为0时，只能输入小数点
        if (!(source.toString().equals(".")) && dest.toString().equals("0")) {
            return "";
        }

        int dlen = dest.length();

        //判断原始字符串中的小数点位数
        for (int i = 0; i < dstart; i++) {
            if (dest.charAt(i) == '.') {
                // Counts the digits after the existing point plus the inserted length. With dest
                // 12.3 and the cursor at the end, 4 - 3 + 1 = 2 is allowed. With 12.34 the count
                // is 3, so the input is rejected.
                return (dlen - (i + 1) + len <= maxDecimalPlaces) //判断输入此字符后的位数
                        ? new SpannableStringBuilder(source, start, end)
                        : "";
            }
        }
        for (int i = start; i < end; ++i) {
            if (source.charAt(i) == '.') {
                // Typing a point after the 1 in 12345 would leave 4 digits after it, which is over
                // 2, so it is rejected.
                if ((dlen - dend) + (end - (i + 1)) > maxDecimalPlaces) {
                    return "";
                } else {
                    break;  //跳出循环
                }
            }
        }
        return new SpannableStringBuilder(source, start, end);
    }
}
