package com.evsabex.ismartandroid2.ui.settings;

import com.evsabex.ismartandroid2.ui.activity.AddProductDeviceActivity;

public class AddCurtainProductDevicesActivity extends AddProductDeviceActivity {
}
