package com.altaria.textonphoto.fragment;

import android.app.Fragment;

/**
 * The saved templates of one type.
 */
public class MyTempFragment extends Fragment {
}
