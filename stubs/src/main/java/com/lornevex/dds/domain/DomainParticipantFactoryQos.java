// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.domain;

import com.lornevex.dds.infrastructure.StringSeq;
import com.lornevex.dds.infrastructure.Struct;

public class DomainParticipantFactoryQos extends Struct {

    public Profile profile = new Profile();

    public static class Profile extends Struct {
        /** QoS profile files, as file:// followed by a path, relative to the working directory. */
        public StringSeq url_profile = new StringSeq();
        /** The stand-in has no resource profile of its own to ignore. */
        public boolean ignore_resource_profile;
    }
}
