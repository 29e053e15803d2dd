/*
 * Shows city names from a list of CityEntity. When a row is tapped it stops
 * MyApplication.blocation, stores the city's name and cid through MyApplication.sp, then starts
 * the next screen. The type given to the constructor picks that screen: 1 opens
 * HairWordOfMouthTwoActivity with the city name as the "city" extra, and any other value opens
 * MainActivity.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selroria.baseapp.czl.ChooseCityActivity;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.activity.HairWordOfMouthTwoActivity;
import com.selroria.baseapp.czl.activity.MainActivity;
import com.selroria.baseapp.czl.bean.CityEntity;

import java.util.ArrayList;

public class City2Adapter extends BaseAdapter {
    ChooseCityActivity mContext;
    private ArrayList<CityEntity> cityList;

    int type;

    /**
     * The inflater is assigned here although its field is declared lower down; field initializers
     * run before the constructor body, so its null initializer never overwrites this value.
     */
    public City2Adapter(ChooseCityActivity context, ArrayList<CityEntity> cityList, int type) {
        this.mContext = context;
        this.cityList = cityList;
        this.type = type;
        this.inflater = LayoutInflater.from(context);
    }

    public ArrayList<CityEntity> getList() {
        return cityList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
        return (cityList == null ? 0 : cityList.size());
    }

    @Override
    public CityEntity getItem(int position) {
        return cityList == null || cityList.size() == 0 ? null : cityList
                .get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        ViewHolder mHolder = null;
        View view = convertView;
        if (view == null) {
            // Inflating with a null parent means the layout params on the row's root in the XML
            // are not applied.
            view = inflater.inflate(R.layout.province_item_content, null);
            mHolder = new ViewHolder();

            mHolder.city_name = (TextView) view.findViewById(R.id.city_name);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }
        CityEntity city = getItem(position);

        mHolder.city_name.setText(city.getName());
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the item again at click time from the captured position instead of reusing
                // the entity bound above.
                CityEntity city = getItem(position);

                MyApplication.blocation.stop();
                MyApplication.sp.setSCity(city.getName());
                MyApplication.sp.setSCityCode(city.getCid());
                Intent intent = new Intent();
                // type 1 returns the chosen city to the word-of-mouth screen
                if (1 == type) {
                    intent.setClass(mContext,
                            HairWordOfMouthTwoActivity.class);
                    intent.putExtra("city", city.getName());
                } else {
                    intent.setClass(mContext, MainActivity.class);
                }
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    static class ViewHolder {
        TextView city_name;
    }

    private LayoutInflater inflater = null;

}
