/*
 * Binds a JSONArray of money records to rows of the lirun_item layout, one row per array element.
 * getCount and getItem read the array given to the constructor when the list asks, so the adapter
 * shows whatever that array holds at that moment. getView fills a date, an amount, an icon, a type
 * label and a coloured state label from each record. A record that fails to parse leaves later
 * fields as the reused row last showed them, apart from the state label, which is cleared first.
 */
package com.elnolor.com.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhongyijinfu.com.R;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailiAdapter extends BaseAdapter {


    Context context;

    JSONArray list;

    public DailiAdapter(Context context,JSONArray list){
        this.context = context;
        this.list = list;
    }
    @Override
    public int getCount() {
        return list.length();
    }

    /**
     * Returns the raw element; an index outside the array makes JSONArray.get throw, which is
     * printed and turned into a null result.
     */
    @Override
    public Object getItem(int position) {
        Object object = null;
        try {
            object = list.get(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no row is offered for reuse; a reused row keeps the texts, colour and
        // icon it last showed, so every field below has to be set again.
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.lirun_item,null);
        }
        TextView lirun_data= (TextView) convertView.findViewById(R.id.lirun_data);
        TextView lirun_amout= (TextView) convertView.findViewById(R.id.lirun_amout);
        ImageView lirun_tubiao= (ImageView) convertView.findViewById(R.id.lirun_tubiao);
        TextView lirun_type= (TextView) convertView.findViewById(R.id.lirun_type);
        final TextView lirun_state= (TextView) convertView.findViewById(R.id.lirun_zhuangtai);

        // Clearing the state first keeps a reused row from showing the previous record's label
        // when MONEY_TYPE matches none of the branches below.
        lirun_state.setText("");
        try {
            JSONObject object=list.getJSONObject(position);

            String CREATE_TIME = object.getString("CREATE_TIME");
            // CREATE_TIME is itself a JSON object holding the epoch millis in "time"
            JSONObject jsonobject = new JSONObject(CREATE_TIME);
            Long millis = jsonobject.getLong("time");
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
            // SimpleDateFormat accepts a Number here and treats it as epoch millis in the device's
            // default time zone, so 0 prints as 1970-01-01 in UTC.
            String format=sdf.format(millis);
            lirun_data.setText(format);
            lirun_amout.setText(object.getString("TRX_AMT"));

            // Only "10A", "10B" and "10C" set the icon and labels; any other code leaves them as
            // they are, but for the state, which was cleared above.
            String MONEY_TYPE = object.getString("MONEY_TYPE");
            if(MONEY_TYPE.equals("10A")){
                lirun_state.setTextColor(Color.parseColor("#22AC38"));
                lirun_tubiao.setImageResource(R.drawable.lirun_shouru);
                lirun_type.setText("分润");
                lirun_state.setText("收入");
            }else if(MONEY_TYPE.equals("10B")){
                lirun_state.setTextColor(Color.parseColor("#E3690F"));
                lirun_tubiao.setImageResource(R.drawable.lirun_zhichu);
                lirun_type.setText("提现");
                lirun_state.setText("支出");
            }else if(MONEY_TYPE.equals("10C")){
                lirun_state.setTextColor(Color.parseColor("#22AC38"));
                lirun_tubiao.setImageResource(R.drawable.lirun_shouru);
                lirun_type.setText("返佣");
                lirun_state.setText("收入");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return convertView;
    }
}
