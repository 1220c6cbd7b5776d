/*
 * Feeds a JFace tree viewer: the inherited ArrayContentProvider gives the top-level groups, each
 * group's rules become its children, and a rule reports its own parent.
 */
package jp.co.evnotec.aws.ui.view;

import jp.co.evnotec.aws.ui.model.NetworkRule;
import jp.co.evnotec.aws.ui.model.SecurityGroupModel;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * Security Group Content Provider: the groups, with their rules below them.
 */
public class SecurityGroupContentProvider extends ArrayContentProvider implements
		ITreeContentProvider {

	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof SecurityGroupModel) {
			// Calls toArray on the list given to setRules, so a group must have its rules set
			// before the viewer asks for its children.
			return ((SecurityGroupModel) parentElement).getRules().toArray();
		}
		return new Object[0];
	}

	public Object getParent(Object element) {
		if (element instanceof NetworkRule) {
			return ((NetworkRule) element).getParent();
		}
		return null;
	}

	public boolean hasChildren(Object element) {
		return getChildren(element).length > 0;
	}
}
