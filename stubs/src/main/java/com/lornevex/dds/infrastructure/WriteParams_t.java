// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.infrastructure;

/** Per-write parameters: the sample's identity and the identity of the sample it relates to. */
public class WriteParams_t extends Struct {

    public SampleIdentity_t identity = new SampleIdentity_t();
    public SampleIdentity_t related_sample_identity = new SampleIdentity_t();
    public InstanceHandle_t handle = new InstanceHandle_t();
    /** With an AUTO identity, the identity the writer assigns is written back into identity. */
    public boolean replace_auto;

    public WriteParams_t() {
        identity.copy_from(SampleIdentity_t.AUTO_SAMPLE_IDENTITY);
        related_sample_identity.copy_from(SampleIdentity_t.UNKNOWN_SAMPLE_IDENTITY);
    }
}
