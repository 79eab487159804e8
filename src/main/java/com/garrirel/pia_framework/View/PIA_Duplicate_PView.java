/*
 * Builds a new PIA_View by replaying the item_define table of an existing one. Each entry maps a
 * key to a string array whose element 0 names the kind of item and whose later elements hold its
 * arguments as text. The "pview_init" entry supplies the constructor values; without it nothing is
 * built and null is returned. The two style entries are applied next, then every entry goes
 * through the matching add_ call, with numbers parsed by Integer.parseInt. Nested views are copied
 * by recursion, and xget_view hands back its argument unchanged.
 */
package com.garrirel.pia_framework.View;

import java.util.Map;

public class PIA_Duplicate_PView {
	static private final String TAG = "PIA duplicate";

	public static PIA_View get_view(PIA_View pview) {
        // item_define is only read here, so the source view is left as it is.
        Map<String, String[]> item_define = pview.item_define;

		PIA_View p = null;
		if (item_define.containsKey("pview_init")) {
			String[] item = item_define.get("pview_init");

			// Element 0 is the kind tag, so the four integers come from indexes 1 to 4; a
			// non-numeric value throws NumberFormatException and aborts the whole copy.
			p = new PIA_View(pview.context, Integer.parseInt(item[1]),
					Integer.parseInt(item[2]), Integer.parseInt(item[3]),
					Integer.parseInt(item[4]), null);

		}

		if (p == null) {
			return p;
		}

		if (item_define.containsKey("pview_style")) {
			String[] item = item_define.get("pview_style");
			// Only the exact text "true" gives true; "True" or "1" give false.
			p.style(item[1], item[2].equals("true"));
		}

		if (item_define.containsKey("pview_style2")) {
			String[] item = item_define.get("pview_style2");
			p.style(item[1], Integer.parseInt(item[2]), item[3],
					Integer.parseInt(item[4]));
		}


		// Items are added in whatever order the map yields its entries, and tags with no case
		// below fall through the switch without adding anything.
		for (Map.Entry<String, String[]> entry : item_define.entrySet()) {
			String key = entry.getKey();
			// The map key becomes the new item's name for most kinds; label, label_line and
			// static_image take their first argument from the array instead.
			String define[] = entry.getValue();

			switch (define[0]) {
			case "row":
				p.add_row(Integer.parseInt(define[1]));
				break;
			case "line":
				p.add_line(Integer.parseInt(define[1]),
						Integer.parseInt(define[2]),
						Integer.parseInt(define[3]), define[4]);
				break;
			case "view":
				p.add_view(key, Integer.parseInt(define[1]),
						Integer.parseInt(define[2]),
						Integer.parseInt(define[3]),
						Integer.parseInt(define[4]),
						Integer.parseInt(define[5]));
				break;
			case "pia_view":
                // The nested view is looked up by define[1] in the itemview of the source view.
                // It is then duplicated recursively.
                PIA_View pv  = (PIA_View) pview.itemview.get(define[1]);
				p.add_pia_view(get_view(pv));
				break;
			case "label":
				// The first argument comes from define[7] while the integers come from indexes 1
				// to 4, so the array order differs from the argument order; label_line uses the
				// same layout.
				p.add_label(define[7], Integer.parseInt(define[1]),
						Integer.parseInt(define[2]),
						Integer.parseInt(define[3]),
						Integer.parseInt(define[4]), define[5], Integer.parseInt(define[6]),
						define[8], Integer.parseInt(define[9]));
				break;
			case "label_line":
				p.add_label_line(define[7], Integer.parseInt(define[1]),
						Integer.parseInt(define[2]),
						Integer.parseInt(define[3]),
						Integer.parseInt(define[4]), define[5], Integer.parseInt(define[6]),
						define[8]);
				break;
			case "button":
				p.add_button(key, Integer.parseInt(define[1]),
						Integer.parseInt(define[2]),
						Integer.parseInt(define[3]),
						Integer.parseInt(define[4]), define[5], define[6],
						define[7], Integer.parseInt(define[8]), define[9],
						Integer.parseInt(define[10]),
						Integer.parseInt(define[11]), define[12]);
				break;
			case "image_button":
				p.add_image_button(key, Integer.parseInt(define[1]),
						Integer.parseInt(define[2]),
						Integer.parseInt(define[3]),
						Integer.parseInt(define[4]), define[5],
						Integer.parseInt(define[6]),
						Integer.parseInt(define[7]), define[8]);
				break;
			case "onoff_image_button":
				p.add_onoff_image_button(key, Integer.parseInt(define[1]),
						Integer.parseInt(define[2]),
						Integer.parseInt(define[3]),
						Integer.parseInt(define[4]), define[5], define[6],
						Integer.parseInt(define[7]),
						Integer.parseInt(define[8]), define[9]);
				break;
			case "text_button":
				p.add_text_button(key, Integer.parseInt(define[1]),
						Integer.parseInt(define[2]),
						Integer.parseInt(define[3]),
						Integer.parseInt(define[4]), define[5],

						define[6], Integer.parseInt(define[7]), define[8]);
				break;
			case "switch":
				p.add_switch(key, Integer.parseInt(define[1]),
						Integer.parseInt(define[2]),
						define[3].equals("true") ? true : false);
				break;
			case "checkbox":
				p.add_checkbox(key, Integer.parseInt(define[1]),
						Integer.parseInt(define[2]),
						define[3].equals("true") ? true : false, null);
				break;
			case "text":
				p.add_text(key, Integer.parseInt(define[1]),
						Integer.parseInt(define[2]),
						Integer.parseInt(define[3]),
						Integer.parseInt(define[4]), define[5],
						Integer.parseInt(define[6]), define[7]);
				break;

			case "center_text":
				p.add_center_text(key, Integer.parseInt(define[1]),
						Integer.parseInt(define[2]),
						Integer.parseInt(define[3]),
						Integer.parseInt(define[4]), define[5],
						Integer.parseInt(define[6]), define[7]);
				break;
			case "right_text":
				p.add_right_text(key, Integer.parseInt(define[1]),
						Integer.parseInt(define[2]),
						Integer.parseInt(define[3]),
						Integer.parseInt(define[4]), define[5],
						Integer.parseInt(define[6]), define[7]);
				break;
			case "plaintext":
				p.add_plaintext(key, Integer.parseInt(define[1]),
						Integer.parseInt(define[2]),
						Integer.parseInt(define[3]), define[4],
						Integer.parseInt(define[5]), define[6]);
				break;

			case "htmltext":
				p.add_htmltext(key, Integer.parseInt(define[1]),
						Integer.parseInt(define[2]),
						Integer.parseInt(define[3]), define[4],
						Integer.parseInt(define[5]), define[6]);
				break;
			case "webview":
				p.add_webview(key, Integer.parseInt(define[1]),
						Integer.parseInt(define[2]),
						Integer.parseInt(define[3]));
				break;
			case "youtube":
				p.add_youtube(key, Integer.parseInt(define[1]),
						Integer.parseInt(define[2]),
						Integer.parseInt(define[3]),
						Integer.parseInt(define[4]));
				break;

			case "edittext":
				p.add_edittext(key, Integer.parseInt(define[1]),
						Integer.parseInt(define[2]),
						Integer.parseInt(define[3]), define[4], define[5],
						Integer.parseInt(define[6]),
						Integer.parseInt(define[7]),
						Integer.parseInt(define[8]), define[9], define[10],
						Integer.parseInt(define[11]));
				break;
			case "textarea":
				p.add_textarea(key, Integer.parseInt(define[1]),
						Integer.parseInt(define[2]),
						Integer.parseInt(define[3]),
						Integer.parseInt(define[4]),
						Integer.parseInt(define[5]), define[6]);
				break;
			case "image":
				p.add_image(key, Integer.parseInt(define[1]),
						Integer.parseInt(define[2]),
						Integer.parseInt(define[3]),
						Integer.parseInt(define[4]),
						define[5].equals("true") ? true : false,
						Integer.parseInt(define[6]),
						Integer.parseInt(define[7]), define[8]);
				break;
			case "static_image":
				// The first argument is read from define[6], after the four integers and the flag
				// at indexes 1 to 5.
				p.add_static_image(define[6], Integer.parseInt(define[1]),
						Integer.parseInt(define[2]),
						Integer.parseInt(define[3]),
						Integer.parseInt(define[4]),
						define[5].equals("true") ? true : false);
				break;
			case "picker":
				p.add_picker(key, Integer.parseInt(define[1]),
						Integer.parseInt(define[2]),
						Integer.parseInt(define[3]), define[4],
						Integer.parseInt(define[5]),
						define[6].equals("true") ? true : false, define[7],
						define[8]);
				break;
			case "segbutton":

				break;

			}
		}

		return p;
	}

	/**
	 * Returns the same instance it is given, without making a copy.
	 */
	public static PIA_View xget_view(PIA_View pview) {
		return pview;
	}

}
