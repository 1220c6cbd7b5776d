/*
 * Labels key pair rows: column 0 gets a key icon and the key name, and column 1 gets the
 * fingerprint. Any other element or column gets null.
 */
package jp.co.evnotec.aws.ui.view;

import jp.co.evnotec.aws.ui.Activator;
import jp.co.evnotec.aws.ui.model.KeyPairModel;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * KeyPair Label Provider.
 * 
 * 
 */
public class KeyPairLabelProvider extends LabelProvider implements
		ITableLabelProvider {

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.
	 * lang.Object, int)
	 */
	public Image getColumnImage(Object element, int columnIndex) {
		// Only the first column carries the icon; other columns and elements that are not
		// KeyPairModel get null.
		if (columnIndex == 0) {
			if (element instanceof KeyPairModel) {
				return Activator.getDefault().getImage("icons/key.png"); //$NON-NLS-1$
			}
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang
	 * .Object, int)
	 */
	public String getColumnText(Object element, int columnIndex) {
		if (element instanceof KeyPairModel) {
			KeyPairModel keypair = (KeyPairModel) element;
			switch (columnIndex) {
			case 0:
				return keypair.getKeyName();
			case 1:
				return keypair.getKeyFingerprint();
			}
		}
		// Reached for elements that are not KeyPairModel and for columns past 1.
		return null;
	}

}
