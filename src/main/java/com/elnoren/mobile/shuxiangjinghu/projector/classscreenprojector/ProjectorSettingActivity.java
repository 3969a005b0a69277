package com.elnoren.mobile.shuxiangjinghu.projector.classscreenprojector;

import com.elnoren.mobile.shuxiangjinghu.projector.ProjectorSettingsActivity;

/** Casting a class page (extra "data": the page's JSON with its "url"); see {@link ProjectorSettingsActivity}. */
public class ProjectorSettingActivity extends ProjectorSettingsActivity {
}
