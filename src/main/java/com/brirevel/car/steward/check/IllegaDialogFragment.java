/*
 * Dialog variant that inflates its own layout and sets a notice in the R.id.text view. The tail of
 * the notice is shown in a distinct colour and at a larger size.
 */
package com.brirevel.car.steward.check;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirevel.car.steward.MyDialogFragment;
import com.brirevel.car.steward.R;

public class IllegaDialogFragment extends MyDialogFragment
{
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // contentView is built only once; later calls return the same view without inflating
        // again.
        if(contentView == null)
        {
            contentView = inflater.inflate(R.layout.dialog_frag_illega, null);

            initView();

            // the trailing 12 characters are the phone number, which gets highlighted
            SpannableStringBuilder style = new SpannableStringBuilder("违章缴费功能提交后，工作人员将在3-5个工作日内，完成您所提交的处理请求，如有加急或其他需求\n" + "请致电：" + "400-0000-000");
            // The span runs from length-12 to the end, which covers exactly the 12 characters of
            // "400-0000-000". Changing the number's length requires changing the 12 as well.
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.illega_text3)),style.length()-12,style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Enlarges the same range to 1.3 times the text size.
            style.setSpan(new RelativeSizeSpan(1.3f), style.length()-12,style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView tv = (TextView)contentView.findViewById(R.id.text);
            tv.setText(style);
        }
        return contentView;
    }
}
