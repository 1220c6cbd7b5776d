/*
 * Feeds a JFace tree viewer: the inherited ArrayContentProvider gives the top-level elements from
 * the input, and each instance model's groups become its children.
 */
package jp.co.evnotec.aws.ui.view;

import jp.co.evnotec.aws.ui.model.InstanceModel;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * Instance Content Provider: the instances, with their groups below them.
 */
public class InstanceContentProvider extends ArrayContentProvider implements
		ITreeContentProvider {

	/**
	 * Anything else, groups included, gets an empty array, so the tree stops at two levels.
	 */
	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof InstanceModel) {
			return ((InstanceModel) parentElement).getGroups().toArray();
		}
		return new Object[0];
	}

	public Object getParent(Object element) {
		return null;
	}

	public boolean hasChildren(Object element) {
		return getChildren(element).length > 0;
	}
}
