/*
 * Replaces the inherited type spinner's content with four curtain layouts built by
 * SpinnerListData.forNames. It keeps the inherited selectedDeviceType in step with the picked
 * position, so the base class saves the device under that layout.
 */
package com.evsabex.ismartandroid2.ui.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.adapter.SpinnerListData;
import com.evsabex.ismartandroid2.ui.activity.AddProductDeviceActivity;
import com.ixdelor.ismartandroid2.networkingProtocol.DeviceType;

import java.util.Arrays;
import java.util.List;

/**
 * Adds a found curtain. The search reports every curtain as CURTAIN_ELEC, so the type spinner
 * offers the four layouts and the device is saved under the picked one (first one by default).
 */
public class AddCurtainProductDevicesActivity extends AddProductDeviceActivity {
    /**
     * Spinner positions index this array directly, so its order must match the adapter list built
     * from it.
     */
    private static final String[] LAYOUTS = {DeviceType.CURTAIN_OPENCLOSE_DOUBLE, DeviceType.CURTAIN_OPENCLOSE_SINGLE,
            DeviceType.CURTAIN_ROLL_DOUBLE, DeviceType.CURTAIN_ROLL_SINGLE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each label comes from the string resource named after the DeviceType constant's value.
        List<SpinnerListData> layouts = SpinnerListData.forNames(this, Arrays.asList(LAYOUTS));
        Spinner s = (Spinner) findViewById(R.id.device_type_spinner);
        ArrayAdapter<SpinnerListData> adapter = new ArrayAdapter<SpinnerListData>(this, android.R.layout.simple_spinner_item, layouts);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        s.setAdapter(adapter);
        s.setEnabled(true);
        s.setClickable(true);
        // Set before any selection event, so a save without touching the spinner still uses the
        // first layout.
        selectedDeviceType = LAYOUTS[0];
        s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedDeviceType = LAYOUTS[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
