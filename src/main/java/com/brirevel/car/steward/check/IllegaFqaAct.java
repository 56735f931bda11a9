/*
 * Displays a FAQ screen whose only live behaviour is loading the skin-specific background into
 * iv_bg. initView must run before onSkinChanged, because onSkinChanged writes to iv_bg. The inner
 * adapter reports a fixed count of five rows and is not attached to any list in the code shown.
 */
package com.brirevel.car.steward.check;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brirevel.car.steward.MyFragActivity;
import com.brirevel.car.steward.R;
import com.brirevel.car.steward.util.DIOU;
import com.brirevel.car.steward.util.SPU;
import com.brirevel.car.steward.util.SkinUtil;

public class IllegaFqaAct extends MyFragActivity
{

    public ImageView iv_bg;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_illega_fqa);
        initView();
        onSkinChanged(SPU.getSkin(mActivity));
    }

    @Override
    public void onSkinChanged(int _skin)
    {
        this.skin = _skin;
        // skin indexes SkinUtil.Resource.bg_illega_body, so it must be a valid index into that
        // array.
        DIOU.imageLoader.displayImage("drawable://" + SkinUtil.Resource.bg_illega_body[skin], iv_bg);

    }

    public void initView()
    {
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
    }



    public class MyAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            // The row count is fixed at five, and each position serves as both its item and its
            // id.
            return 5;
        }

        @Override
        public Object getItem(int position)
        {
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View v = convertView;
            ViewHolder holder;
            // Inflates li_illega_faq only when there is no view to reuse; otherwise convertView is
            // returned as is. No data is bound to either.
            if (v == null)
            {
                v = mInflater.inflate(R.layout.li_illega_faq, null);
                holder = new ViewHolder();
            }
            else
            {
                holder = (ViewHolder) v.getTag();
            }

            return v;
        }

        public class ViewHolder
        {

        }
    }


}
