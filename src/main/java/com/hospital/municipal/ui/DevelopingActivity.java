/*
 * A screen that only hands its layout resource to the AbstractActivity constructor.
 */
package com.hospital.municipal.ui;

import com.hospital.municipal.R;

/**
 * 正在开发界面
 *
 *
 */
public class DevelopingActivity extends AbstractActivity {

    public DevelopingActivity() {
        super(R.layout.activity_developing);
    }

}
