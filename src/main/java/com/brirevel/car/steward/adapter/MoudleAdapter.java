/*
 * Backs a list of module entries held in a MoudleModel array. getView inflates a new row or reuses
 * a recycled one, and initView binds the icon, name, skin-dependent text colour and alpha to it.
 * Every row uses the adapter as its click listener and carries its model in the view tag. A click
 * starts the module's activity class, and one fixed-name entry instead flips the stored skin and
 * broadcasts the skin-change action.
 */
package com.brirevel.car.steward.adapter;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.brirevel.car.steward.MyFragActivity;
import com.brirevel.car.steward.R;
import com.brirevel.car.steward.model.MoudleModel;
import com.brirevel.car.steward.util.SPU;
import com.brirevel.car.steward.util.SkinUtil;

public class MoudleAdapter extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater mInflater;

    private MoudleModel[] moudleModels;
    private MyFragActivity mContext;
    /**
     * Index into the SkinUtil colour arrays. It is read at construction and again on every bind.
     */
    private int skin = 0 ;
    /**
     * Public so a receiver can register with the same action; onClick builds its broadcast from
     * action 0 of this filter.
     */
    public IntentFilter skinFilter = new IntentFilter(SkinUtil.ACTION_SKIN_CHANGE);
    public MoudleAdapter(MyFragActivity context, MoudleModel[] moudleModels) {
        this.moudleModels = moudleModels;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        skin = SPU.getSkin(context);
    }

    @Override
    public int getCount() {
        return moudleModels.length;
    }

    @Override
    public Object getItem(int position) {
        return moudleModels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;
        if (convertView == null) {
            // Inflated with a null parent, so the row root's layout params from XML are not
            // applied.
            view = mInflater.inflate(R.layout.li_moudle, null);
            view = initView(view, null, position);

        } else {
            view = convertView;
            ViewHolder holder = (ViewHolder) view.getTag();
            view = initView(view, holder, position);
        }

        return view;
    }

    /**
     * Handles new and recycled rows alike: a null holder means a fresh one is created. The child
     * views are looked up again on each call, even for reused rows.
     */
    public View initView(View view, ViewHolder holder, int position) {

        if (holder == null) {
            holder = new ViewHolder();
        }
        holder.img_icon = (ImageView) view.findViewById(R.id.img_icon);
        holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
        view.setTag(holder);

        // The tag must hold the current model before any click, since onClick reads the module
        // from the tag rather than from a position.
        holder.moudleModel = (MoudleModel) getItem(position);
        view.setOnClickListener(this);
        initSkin(holder);

        holder.img_icon.setImageResource(holder.moudleModel.getIcon());
        holder.tv_name.setText(holder.moudleModel.getName());
        // Modules without a target activity are shown with their own alpha
        if (holder.moudleModel.getClazz() == null) {
            ViewHelper.setAlpha(view, holder.moudleModel.getAlpha());
        } else {
            ViewHelper.setAlpha(view, 1f);
        }
        return view;
    }
    
    public void initSkin(ViewHolder holder) {
        // Re-reading the preference on each bind means rows drawn after a skin toggle get the new
        // colour without rebuilding the adapter.
        skin = SPU.getSkin(mContext);
        holder.tv_name.setTextColor(mContext.getResources().getColor(SkinUtil.Resource.color_main_menu[skin]));
    }
    

    public MoudleModel[] getMoudleModels() {
        return moudleModels;
    }

    /**
     * Returns this for chaining but does not call notifyDataSetChanged, so the caller must refresh
     * the list.
     */
    public MoudleAdapter setMoudleModels(MoudleModel[] moudleModels) {
        this.moudleModels = moudleModels;
        return this;
    }

    public static class ViewHolder {
        public MoudleModel moudleModel;
        public ImageView img_icon;
        public TextView tv_name;

    }

    @Override
    public void onClick(View v) {
        ViewHolder holder = (ViewHolder) v.getTag();

        if (holder != null && holder.moudleModel.getClazz() != null) {
            mContext.startActivity(holder.moudleModel.getClazz());
        }

        // Toggles the skin and notifies listeners of the change
        if(holder.moudleModel.getName().equals("女司机专属")){
            // SKIN_MALE becomes SKIN_FEMALE, and any other stored value becomes SKIN_MALE.
            SPU.setSkin(mContext,SPU.getSkin(mContext) == SkinUtil.SKIN_MALE ? SkinUtil.SKIN_FEMALE : SkinUtil.SKIN_MALE);
            Intent intent = new Intent(skinFilter.getAction(0));
            mContext.sendBroadcast(intent);
        }
    }
    

}
