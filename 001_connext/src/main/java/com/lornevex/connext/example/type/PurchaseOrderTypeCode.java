/*
 * Builds the type description for PurchaseOrder once and exposes it as VALUE. The struct is
 * extensible and has two members: "product", a string bounded to 255 characters, and "quantity", a
 * TC_LONG.
 */
package com.lornevex.connext.example.type;

import com.lornevex.dds.typecode.ExtensibilityKind;
import com.lornevex.dds.typecode.StructMember;
import com.lornevex.dds.typecode.TCKind;
import com.lornevex.dds.typecode.TypeCode;
import com.lornevex.dds.typecode.TypeCodeFactory;

/**
 *
 * Get the TypeCode instance for the associated type.
 */
public class PurchaseOrderTypeCode {

    /**
     * Set during class initialization, so getTypeCode runs once for each class loader.
     */
    public static final TypeCode VALUE = getTypeCode();

    private static TypeCode getTypeCode() {


        int i = 0;
        // The array length must equal the number of members filled in below, and i walks it in
        // member order.
        StructMember sm[] = new StructMember[2];

        sm[i] = new StructMember(
            "product", 
            false,
            (short) -1, 
            false,
            new TypeCode(
                TCKind.TK_STRING, 
                /* maximum */ 255));
        i++;

        sm[i] = new StructMember(
            "quantity", 
            false,
            (short) -1, 
            false,
            TypeCode.TC_LONG);
        i++;


        // The member array order fixes the member order of the struct.
        return TypeCodeFactory.TheTypeCodeFactory.create_struct_tc(
            "com::rti::connext::example::type::PurchaseOrder", 
            ExtensibilityKind.EXTENSIBLE_EXTENSIBILITY, sm);
    }    
}
