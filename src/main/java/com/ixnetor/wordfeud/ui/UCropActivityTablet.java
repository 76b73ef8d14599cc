/*
 * Subclasses the uCrop crop activity without adding any behaviour.
 */
package com.ixnetor.wordfeud.ui;

import com.yalantis.ucrop.UCropActivity;

public class UCropActivityTablet extends UCropActivity {
}
