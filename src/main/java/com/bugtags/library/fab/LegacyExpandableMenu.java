package com.bugtags.library.fab;

import android.content.Context;

/** The menu on Androids up to 3.0 (API 11), where nineoldandroids animates the items in place of the platform. */
public class LegacyExpandableMenu extends ExpandableMenu {

	public LegacyExpandableMenu(Context context) {
		super(context);
	}
}
