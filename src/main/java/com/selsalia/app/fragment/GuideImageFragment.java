/*
 * Declares an empty support-library Fragment with no layout or behaviour.
 */
package com.selsalia.app.fragment;

import android.support.v4.app.Fragment;

public class GuideImageFragment extends Fragment {
}
