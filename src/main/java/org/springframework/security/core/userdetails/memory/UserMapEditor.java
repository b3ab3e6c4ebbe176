package org.springframework.security.core.userdetails.memory;

import java.beans.PropertyEditorSupport;
import java.util.Iterator;
import java.util.Properties;

import org.springframework.beans.propertyeditors.PropertiesEditor;
import org.springframework.security.core.userdetails.User;

/**
 * A properties editor which obtains a {@link UserAttribute UserAttribute} from the
 * delimited key/value pairs in the {@link Properties Properties}.
 *
 */
public class UserMapEditor extends PropertyEditorSupport {

    /**
     * Adds the specified user attributes to the in-memory UserMap.
     *
     * @param userMap     a newly created instance of the {@link UserMap UserMap}.
     * @param properties delimited key/value pairs of usernames and user attributes.
     * @return the modified instance of the {@link UserMap UserMap}.
     */
    public static UserMap addUsersFromProperties(UserMap userMap, Properties properties) {
        UserAttributeEditor configAttribEd = new UserAttributeEditor();

        // Keys are cast to String, so any non-String key throws ClassCastException.
        for (Iterator<?> iter = properties.keySet().iterator(); iter.hasNext();) {
            String username = (String) iter.next();
            String value = properties.getProperty(username);

            // One editor is reused for every entry; its value is read right after each setAsText
            // call.
            configAttribEd.setAsText(value);
            UserAttribute attr = (UserAttribute) configAttribEd.getValue();

            // Entries whose value yields no attribute are skipped rather than added as users.
            if (attr != null) {
                // Only the enabled flag comes from the property; account-non-expired,
                // credentials-non-expired and account-non-locked are always true.
                userMap.addUser(new User(username, attr.getPassword(), attr.isEnabled(), true, true, true,
                        attr.getAuthorities()));
            }
        }

        return userMap;
    }

    /**
     * Sets the value within the in-memory UserMap.
     * @param s a string of properties that contain the username, password, enabled flag, and the granted authorities.
     */
    public void setAsText(String s) throws IllegalArgumentException {
        UserMap userMap = new UserMap();

        // Null or empty text still produces an empty UserMap rather than null.
        if (s != null && !"".equals(s)) {
            // Delimited list of properties
            PropertiesEditor propertiesEditor = new PropertiesEditor();
            propertiesEditor.setAsText(s);
            Properties props = (Properties) propertiesEditor.getValue();
            // Add property entries as UserDetails objects to the Map
            addUsersFromProperties(userMap, props);
        }

        // The editor's value is always a fresh UserMap, even when no users were parsed.
        setValue(userMap);
    }
}
