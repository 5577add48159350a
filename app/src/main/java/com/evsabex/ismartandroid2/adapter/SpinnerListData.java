package com.evsabex.ismartandroid2.adapter;

import android.content.Context;

import com.ixdelor.ismartandroid2.networkingProtocol.DeviceType;
import com.ixdelor.ismartandroid2.utils.SystemUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * One device type of the type spinner: the DeviceType name and the label shown for it.
 */
public class SpinnerListData {
	public String name;
	public String label;

	/**
	 * One entry per distinct value of DeviceType's public static String constants.
	 */
	public static List<SpinnerListData> getDeviceTypes(Context context) {
		Set<String> names = new LinkedHashSet<String>();
		for (Field f : DeviceType.class.getFields()) {
			if (Modifier.isStatic(f.getModifiers()) && f.getType() == String.class) {
				try {
					names.add((String) f.get(null));
				} catch (IllegalAccessException e) {
					// public fields are always readable
				}
			}
		}
		return forNames(context, names);
	}

	/**
	 * One entry per name, labelled by its string resource where there is one.
	 */
	public static List<SpinnerListData> forNames(Context context, Collection<String> names) {
		List<SpinnerListData> list = new ArrayList<SpinnerListData>();
		for (String n : names) {
			SpinnerListData d = new SpinnerListData();
			d.name = n;
			d.label = SystemUtil.getStringByName(context, n);
			list.add(d);
		}
		return list;
	}

	/**
	 * Index of the first entry named typeName, else 0.
	 */
	public static int getDataPosition(List<SpinnerListData> list, String typeName) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).name.equals(typeName)) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public String toString() {
		return label;
	}
}
