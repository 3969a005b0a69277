/*
 * Builds intents that open ResourceListEditorActivity for a group with an "edit" or "move"
 * operation, and lets screens publish the resources those editors read back. The one shared
 * instance, created as a ResourceEditorIntentFactory, holds two sources: a single-resource source
 * fed by a CurrentResourceProvider and a selection source fed by a ResourceListProvider. The
 * getters ask the sources on every call, so they reflect the provider's state at that moment. They
 * return null until a source is set or after it is cleared with null.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.ResourceListEditorActivity;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

import java.util.List;

public class ResourceEditLauncher {

	// One instance for both names (ResourceEditorIntentFactory is how the editor screens reach it).
	private static ResourceEditLauncher instance = new ResourceEditorIntentFactory();

	private SingleResourceSource singleSource;
	private ResourceSelectionSource listSource;

	public static ResourceEditLauncher getInstance() {
		return instance;
	}

	public Intent createEditIntent(Context context, Group group) {
		Intent intent = new Intent(context, ResourceListEditorActivity.class);
		intent.putExtra("group", group);
		// The two intents differ only in this operation extra, "edit" here and "move" in
		// createMoveIntent.
		intent.putExtra("operation", "edit");
		return intent;
	}

	public Intent createMoveIntent(Context context, Group group) {
		Intent intent = new Intent(context, ResourceListEditorActivity.class);
		intent.putExtra("group", group);
		intent.putExtra("operation", "move");
		return intent;
	}

	/**
	 * Reads the single source, which setCurrentResourceProvider fills with the provider's open
	 * folder; getCurrentResource instead reads the first selected resource.
	 */
	public Resource getSelectedResource() {
		if (singleSource != null) {
			return singleSource.getResource();
		}
		return null;
	}

	public Resource getCurrentResource() {
		if (listSource != null) {
			return listSource.getResource();
		}
		return null;
	}

	public List<Resource> getResourceList() {
		if (listSource != null) {
			return listSource.getResources();
		}
		return null;
	}

	public void setSingleSource(SingleResourceSource source) {
		this.singleSource = source;
	}

	public void setListSource(ResourceSelectionSource source) {
		this.listSource = source;
	}

	public interface SingleResourceSource {
		Resource getResource();
	}

	public interface ResourceSelectionSource {
		List<Resource> getResources();
		Resource getResource();
	}

	/** What GroupResourceActivity offers as the open folder. */
	public interface CurrentResourceProvider {
		Resource getCurrentResource();
	}

	/** What GroupResourceActivity offers as the selected resources. */
	public interface ResourceListProvider {
		List<Resource> getSelectedResources();
	}

	/**
	 * Passing null clears the source; otherwise the provider is wrapped and asked again at every
	 * get.
	 */
	public void setCurrentResourceProvider(final CurrentResourceProvider provider) {
		setSingleSource(provider == null ? null : new SingleResourceSource() {
			@Override
			public Resource getResource() {
				return provider.getCurrentResource();
			}
		});
	}

	public void setResourceListProvider(final ResourceListProvider provider) {
		setListSource(provider == null ? null : new ResourceSelectionSource() {
			@Override
			public List<Resource> getResources() {
				return provider.getSelectedResources();
			}

			@Override
			public Resource getResource() {
				// Example: a selection of [a, b] returns a; a null or empty selection returns
				// null.
				List<Resource> list = provider.getSelectedResources();
				return list == null || list.isEmpty() ? null : list.get(0);
			}
		});
	}
}
