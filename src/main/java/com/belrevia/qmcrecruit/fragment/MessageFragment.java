package com.belrevia.qmcrecruit.fragment;

import android.support.v4.app.Fragment;

/** 消息页Fragment（消息在MessageListActivity中显示） */
public class MessageFragment extends Fragment {
}
