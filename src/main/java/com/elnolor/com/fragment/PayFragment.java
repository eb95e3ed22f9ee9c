// Completed in issue 5.
package com.elnolor.com.fragment;

import android.app.DialogFragment;

public class PayFragment extends DialogFragment {
}
