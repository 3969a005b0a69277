package com.elnoren.mobile.shuxiangjinghu.projector.pptprojector;

import com.elnoren.mobile.shuxiangjinghu.projector.ProjectorSettingsActivity;

/** Casting a document (extra "filepath"); see {@link ProjectorSettingsActivity}. */
public class ProjectorSettingsActivityForPPT extends ProjectorSettingsActivity {
}
