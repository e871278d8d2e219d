package cn.belrotor.ioslikeui;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds settings rows from the app's settings arrays. Each item of such an
 * array reads "id|type|title|callback": the title is the name of a string
 * resource, and the optional callback the class name of a
 * {@link CommonSettingInfo.SettingCallback}.
 */
public class SettingsController {

	private final Context context;

	private SettingsController(Context context) {
		this.context = context;
	}

	/** the controller of the settings arrays from firstArrayId to lastArrayId */
	public static SettingsController getInstance(Context context, int firstArrayId, int lastArrayId) {
		return new SettingsController(context);
	}

	public List getSettingInfoList(int arrayId) {
		Resources resources = context.getResources();
		List<SettingInfo> infos = new ArrayList<SettingInfo>();
		for (String item : resources.getStringArray(arrayId)) {
			String[] parts = item.split("\\|");
			String title = resources.getString(resources.getIdentifier(parts[2], "string",
					context.getPackageName()));
			CommonSettingInfo.SettingCallback callback = parts.length > 3 ? newCallback(parts[3]) : null;
			infos.add(new CommonSettingInfo(parts[0], Integer.parseInt(parts[1]), title, callback));
		}
		return infos;
	}

	private static CommonSettingInfo.SettingCallback newCallback(String className) {
		try {
			return (CommonSettingInfo.SettingCallback) Class.forName(className).newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("No settings callback " + className, e);
		}
	}
}
