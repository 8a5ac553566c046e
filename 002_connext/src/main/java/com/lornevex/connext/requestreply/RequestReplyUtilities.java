/*
 * Picks a default topic alias format for a request-reply endpoint when the interoperability
 * property is enabled and neither the endpoint nor the participant policy already sets an alias
 * format. The endpoint's interoperability value takes precedence over the participant's. The
 * chosen format is written only into the endpoint policy.
 */
package com.lornevex.connext.requestreply;

import com.lornevex.dds.infrastructure.PropertyQosPolicy;
import com.lornevex.dds.infrastructure.PropertyQosPolicyHelper;
import com.lornevex.dds.infrastructure.Property_t;

class RequestReplyUtilities {
    public static void updateTopicAliasFormat(PropertyQosPolicy endpointPolicy, PropertyQosPolicy participantPolicy, String roleName, String serviceName, boolean isDataWriter) {
        final String PROPERTY_NAME_DDS_ROS_ENABLE_INTEROPERABILITY = "dds.ros.enable_interoperability";
        final String PROPERTY_NAME_DDS_TOPIC_ALIAS_FORMAT = "dds.topic.alias_format";

        boolean ros_enable_interoperability = false;
        
        Property_t property = PropertyQosPolicyHelper.lookup_property(endpointPolicy, PROPERTY_NAME_DDS_ROS_ENABLE_INTEROPERABILITY);
        if (property != null) {
            ros_enable_interoperability = property.valueAsBoolean();
        } else {
            property = PropertyQosPolicyHelper.lookup_property(participantPolicy, PROPERTY_NAME_DDS_ROS_ENABLE_INTEROPERABILITY);
            if (property != null) {
                ros_enable_interoperability = property.valueAsBoolean();
            }
        }
        // An alias format present at either level is left alone, so an explicit setting is never
        // replaced.
        boolean set_ros_default_format =
                ros_enable_interoperability &&
                (PropertyQosPolicyHelper.lookup_property(participantPolicy, PROPERTY_NAME_DDS_TOPIC_ALIAS_FORMAT) == null) &&
                (PropertyQosPolicyHelper.lookup_property(endpointPolicy, PROPERTY_NAME_DDS_TOPIC_ALIAS_FORMAT) == null);
        if (set_ros_default_format) {
            String format = null;
            // Writers and readers get opposite prefixes: a Requester writer and a Replier reader
            // both use rq/. For example, a null serviceName gives rq/%Request, while a non-null
            // one drops the suffix and gives rq/%.
            if (roleName.equals("Requester")) {
                format =
                        isDataWriter ?
                                serviceName == null ? "rq/%Request" : "rq/%" :
                                serviceName == null ? "rr/%Reply" : "rr/%";
            } else if (roleName.equals("Replier")) {
                format =
                        isDataWriter ?
                                serviceName == null ? "rr/%Reply" : "rr/%" :
                                serviceName == null ? "rq/%Request" : "rq/%";
            }
            // Any role other than Requester or Replier leaves format null, so nothing is written.
            if (format != null) {
                PropertyQosPolicyHelper.assert_property(endpointPolicy, PROPERTY_NAME_DDS_TOPIC_ALIAS_FORMAT, format, false);
            }
        }

    }
}
