/*
 * Drives one ListView through up to three levels. show fills shown for a level and rebuilds the
 * adapter. A tap stores the row in area under that level's key, drops any deeper keys, and then
 * either returns area or calls show for the next level. Levels 0 and 1 are read from the
 * area_cities string array, while level 2 comes from a network request whose callback appends to
 * shown and refills the list. step and last are fixed from the intent before the first show, and
 * show keeps step current for the tap handler.
 */
package com.elnolor.com.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elnolor.com.model.Area;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.MyAsyncTask;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks a province, then a city (res/values area_cities), then a landing merchant of that city for
 * the card and channel (490006). "onlyProvice" stops after the province, "noMer" and "onlyCity" after
 * the city; "onlyCity" and "onlyMer" start from the "area" they are given. Returns RESULT_OK with
 * "data", the map of "province", "city" and "mer".
 */
public class ActivityChoiceArea extends BaseActivity {
    /**
     * Index i in KEYS and TITLES is level i: 0 province, 1 city, 2 merchant.
     */
    private static final String[] KEYS = {"province", "city", "mer"};
    private static final String[] TITLES = {"选择省份", "选择城市", "选择商户"};
    /**
     * Holds the picked Area per key, is seeded from the "area" extra, and is returned as "data".
     */
    private HashMap<String, Area> area = new HashMap<String, Area>();
    /**
     * Rows currently listed, so list position equals index here.
     */
    private final List<Area> shown = new ArrayList<Area>();
    private int step, last;
    private TextView title;
    private ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_area);
        Intent in = getIntent();
        if (in.getSerializableExtra("area") != null) {
            area.putAll((HashMap<String, Area>) in.getSerializableExtra("area"));
        }
        // The starting level: onlyMer gives 2, onlyCity gives 1, otherwise 0.
        step = in.getBooleanExtra("onlyMer", false) ? 2 : in.getBooleanExtra("onlyCity", false) ? 1 : 0;
        // The level whose tap finishes. Example: onlyCity gives step 1 and last 1, so one tap on a
        // city returns.
        last = in.getBooleanExtra("onlyProvice", false) ? 0
                : in.getBooleanExtra("noMer", false) || in.getBooleanExtra("onlyCity", false) ? 1 : 2;
        title = (TextView) findViewById(R.id.tv_title_des);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv = (ListView) findViewById(R.id.lv);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a province removes any "city" and "mer" left from an earlier choice, so
                // no stale pair is returned.
                area.put(KEYS[step], shown.get(position));
                for (int k = step + 1; k < KEYS.length; k++) {
                    area.remove(KEYS[k]);
                }
                if (step == last) {
                    setResult(RESULT_OK, new Intent().putExtra("data", area));
                    finish();
                } else {
                    show(step + 1);
                }
            }
        });
        show(step);
    }

    private void show(int step) {
        // Stored so the tap handler reads the level now on screen.
        this.step = step;
        title.setText(TITLES[step]);
        shown.clear();
        if (step == 2) {
            // Empties the list right away, so the previous level's rows can't be tapped while the
            // request runs.
            fill(); // nothing to tap until the merchants arrive
            requestMerchants();
            return;
        }
        for (String line : getResources().getStringArray(R.array.area_cities)) {
            String[] f = line.split(",");
            Area a = new Area();
            // Each line is split on commas: level 0 reads fields 0 and 1, and level 1 reads fields
            // 2 and 3.
            a.setId(f[step * 2]);
            a.setDivisionName(f[step * 2 + 1]);
            // At level 1 this needs "province" in area, and each city's field 0 must match the
            // chosen province id.
            boolean inProvince = step == 0 || f[0].equals(area.get("province").getId());
            // Only a row whose id repeats the one just before it is dropped, so lines must stay
            // grouped by province for each province to appear once.
            if (inProvince && (shown.isEmpty() || !shown.get(shown.size() - 1).getId().equals(a.getId()))) {
                shown.add(a);
            }
        }
        fill();
    }

    private void fill() {
        List<String> names = new ArrayList<String>();
        for (Area a : shown) {
            names.add(a.getDivisionName());
        }
        lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    /** 490006: the landing merchants of the chosen city for this card and channel */
    void requestMerchants() {
        // Keys are field numbers of the request; the values come from the intent and the chosen
        // province and city.
        HashMap<Integer, String> map = new HashMap<Integer, String>();
        map.put(0, "0700");
        map.put(3, "490006");
        map.put(30, getIntent().getStringExtra("bindId"));
        map.put(31, area.get("province").getId());
        map.put(32, area.get("city").getId());
        // isBig true sends "0", otherwise "1".
        map.put(33, getIntent().getBooleanExtra("isBig", false) ? "0" : "1");
        map.put(43, getIntent().getStringExtra("acqcode"));
        map.put(59, Constant.VERSION);
        // Computed from the fields already in the map, so this put must stay after all the others.
        map.put(64, Constant.getMacData(map));
        final Dialog dialog = ViewUtils.createLoadingDialog(context, "加载中...", true);
        new MyAsyncTask(new MyAsyncTask.LoadResourceCall() {
            @Override
            public void isLoadingContent() {
                dialog.show();
            }

            @Override
            public void isLoadedContent(String content) {
                dialog.dismiss();
                // An empty reply is treated as a network failure, and the list stays empty.
                if (TextUtils.isEmpty(content)) {
                    ViewUtils.makeToast(context, "网络异常", 1500);
                    return;
                }
                try {
                    JSONObject object = new JSONObject(content);
                    // Anything other than "00" in field 39 is a failure, and no rows are added.
                    if (!"00".equals(object.getString("39"))) {
                        ViewUtils.makeToast(context, "失败，稍后重试", 1500);
                        return;
                    }
                    // Field 38 holds a JSON array string of objects with acqMerchantNo and
                    // acqMerchantName.
                    JSONArray array = new JSONArray(object.getString("38"));
                    for (int i = 0; i < array.length(); i++) {
                        Area mer = new Area();
                        mer.setId(array.getJSONObject(i).getString("acqMerchantNo"));
                        mer.setDivisionName(array.getJSONObject(i).getString("acqMerchantName"));
                        shown.add(mer);
                    }
                    if (shown.isEmpty()) {
                        ViewUtils.makeToast(context, "此地区没有商户", 1500);
                    }
                    fill();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).execute(Constant.getUrl(map));
    }
}
