package c.a.a.a.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.WellaVik.mVaccine.b2b2c.activity.ResultLogActivity;

import app.util.ScanScreen;
import app.util.RootCheckState;
import app.util.ServiceDisconnectedLog;
import app.util.ValueTriple;
import app.text.encoding.keys.StringResourceKey;

import java.util.List;
import java.util.Map;

public final class ResultLogAdapter extends ArrayAdapter {
    public Context context;
    public LayoutInflater inflater;
    public final ResultLogActivity logActivity;
    public List items;
    public int layoutId;
    
    public ResultLogAdapter(ResultLogActivity activity, Context context, int layoutId, List items) {
        super(context, layoutId);
        logActivity = activity;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(ValueTriple.decodeXor(""));
        this.items = items;
        this.layoutId = layoutId;
    }
    
    @Override
    public int getCount() {
        return items.size();
    }
    
    @Override
    public Map getItem(int position) {
        return (Map) items.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(layoutId, parent, false);
        
        Map item = getItem(position);
        try {
            ImageView icon = (ImageView) convertView.findViewById(logActivity.getResourceId(ValueTriple.decodeXor(""), ValueTriple.decodeXor("")));
            String appPath = (String) item.get(ValueTriple.decodeXor(""));
            try {
                icon.setImageDrawable(logActivity.getApplicationContext().getPackageManager().getPackageInfo(appPath, 0).applicationInfo.loadIcon(logActivity.getApplicationContext().getPackageManager()));
            } catch (PackageManager.NameNotFoundException e) {
                // the app is gone: the rest of the row is still filled in
                icon.setImageDrawable(null);
            }
            TextView titleText = (TextView) convertView.findViewById(logActivity.getResourceId(ValueTriple.decodeXor(""), ValueTriple.decodeXor("")));
            titleText.setText(position + 1 + ValueTriple.decodeXor("") + (String) item.get(ValueTriple.decodeXor("")));
            String status = (String) item.get(ValueTriple.decodeXor(""));
            if (ScanScreen.debug)
                Log.d("", ValueTriple.decodeXor("") + status);
            ImageView statusIcon = (ImageView) convertView.findViewById(logActivity.getResourceId(ValueTriple.decodeXor(""), ValueTriple.decodeXor("")));
            if ("".equals(status)) {
                statusIcon.setBackgroundDrawable(ResultLogActivity.loadDrawable(getClass(), ValueTriple.decodeXor("")));
                TextView detailText1 = (TextView) convertView.findViewById(logActivity.getResourceId(ValueTriple.decodeXor(""), ValueTriple.decodeXor("")));
                String virus_str = (String) item.get(ValueTriple.decodeXor(""));
                if (!virus_str.equals("")) {
                    if (ScanScreen.debug)
                        Log.d("", ValueTriple.decodeXor("") + virus_str);
                    virus_str = RootCheckState.convertVirusName(virus_str);
                    detailText1.setText(logActivity.getString(logActivity.getResourceId(ValueTriple.decodeXor(""), ValueTriple.decodeXor(""))) + virus_str);
                }
            } else {
                statusIcon.setBackgroundDrawable(ResultLogActivity.loadDrawable(getClass(), ValueTriple.decodeXor("")));
                TextView detailText2 = (TextView) convertView.findViewById(logActivity.getResourceId(ValueTriple.decodeXor(""), ValueTriple.decodeXor("")));
                detailText2.setText(logActivity.getString(logActivity.getResourceId(ValueTriple.decodeXor(""), ValueTriple.decodeXor(""))));
            }
            TextView pathText = (TextView) convertView.findViewById(logActivity.getResourceId(ValueTriple.decodeXor(""), ValueTriple.decodeXor("")));
            pathText.setText((ValueTriple.decodeXor("") + appPath).replace(ValueTriple.decodeXor(""), ValueTriple.decodeXor("")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageButton del = (ImageButton) convertView.findViewById(logActivity.getResourceId(ValueTriple.decodeXor(""), ValueTriple.decodeXor("")));
        del.setTag(new Integer(position));
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map param = getItem((Integer) v.getTag());
                param.put(ServiceDisconnectedLog.keyOf(""), !((String) param.get(StringResourceKey.get(""))).equals("") ? "" : StringResourceKey.get(""));
                ((ImageButton) v).setSelected(((String) param.get(ServiceDisconnectedLog.keyOf(""))).equals(""));
            }
        });
        if (item.get(ValueTriple.decodeXor("")) == null)
            item.put(ValueTriple.decodeXor(""), ValueTriple.decodeXor(""));
        del.setSelected(((String) item.get(ValueTriple.decodeXor(""))).equals(""));
        return convertView;
    }
}
