package mobi.ralvoto.core.locale;

import android.content.res.Resources;

/**
 * The app's resources with the texts of a language pack app: each text is looked up
 * in the pack under the same type and name, falling back to the app's own.
 */
final class LocalizedResources extends Resources {

	private final Resources pack;
	private final String packName;

	LocalizedResources(Resources base, Resources pack, String packName) {
		super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
		this.pack = pack;
		this.packName = packName;
	}

	private int packId(int id) {
		return pack.getIdentifier(getResourceEntryName(id), getResourceTypeName(id), packName);
	}

	@Override
	public CharSequence getText(int id) throws NotFoundException {
		int packId = packId(id);
		return packId != 0 ? pack.getText(packId) : super.getText(id);
	}

	@Override
	public String[] getStringArray(int id) throws NotFoundException {
		int packId = packId(id);
		return packId != 0 ? pack.getStringArray(packId) : super.getStringArray(id);
	}
}
