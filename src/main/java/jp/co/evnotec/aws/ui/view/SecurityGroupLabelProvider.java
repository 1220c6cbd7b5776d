/*
 * Supplies the text and icon for each cell of the security group tree. A row can be a group, a
 * group-sourced rule or an IP-range rule. Each row type fills the three columns name or protocol,
 * port range, and source differently.
 */
package jp.co.evnotec.aws.ui.view;

import jp.co.evnotec.aws.ui.Activator;
import jp.co.evnotec.aws.ui.model.GroupRule;
import jp.co.evnotec.aws.ui.model.IPRangeRule;
import jp.co.evnotec.aws.ui.model.SecurityGroupModel;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class SecurityGroupLabelProvider extends LabelProvider implements ITableLabelProvider {

	@Override
	public Image getColumnImage(Object element, int columnIndex) {

		// Only the first column gets an icon, chosen by row type. Other columns, and any
		// unrecognised element, get no image.
		if (columnIndex == 0) {
			if (element instanceof SecurityGroupModel) {
				return Activator.getDefault().getImage("icons/group.png");
			} else if (element instanceof GroupRule) {
				return Activator.getDefault().getImage("icons/user.png");
			} else if (element instanceof IPRangeRule) {
				return Activator.getDefault().getImage("icons/ip.png");
			}
		}

		return null;
	}

	@Override
	public String getColumnText(Object element, int columnIndex) {

		if (element instanceof SecurityGroupModel) {
			SecurityGroupModel model = (SecurityGroupModel) element;

			// A group row shows only its name. Columns 1 and 2 break out of the switch and fall
			// through to the final null, so those cells stay blank.
			switch (columnIndex) {
				case 0:
					return model.getName();
				case 1:
					break;
				case 2:
					break;
				default:
					break;
			}
		} else if (element instanceof GroupRule) {
			GroupRule rule = (GroupRule) element;

			switch (columnIndex) {
				case 0:
					return rule.getProtocol();
				case 1:
					// The port range is built as from and to joined by a dash, so a rule for port
					// 22 alone reads 22-22.
					return rule.getFromPort() + "-" + rule.getToPort();
				case 2:
					// The source is shown as owner id and group name separated by a slash.
					return rule.getSourceSecurityGroupOwnerId() + "/" + rule.getSourceSecurityGroupName();
				default:
					break;
			}
		} else if (element instanceof IPRangeRule) {
			IPRangeRule rule = (IPRangeRule) element;

			switch (columnIndex) {
				case 0:
					return rule.getProtocol();
				case 1:
					return rule.getFromPort() + "-" + rule.getToPort();
				case 2:
					return rule.getCidrIp();
				default:
					break;
			}
		}

		// Null is returned for any element type not matched above, or any column outside 0 to 2.
		return null;
	}

}
