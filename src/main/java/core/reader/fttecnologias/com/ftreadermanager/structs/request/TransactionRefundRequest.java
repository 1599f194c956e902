/*
 * Declares an empty request type with no fields or methods, so its instances carry no data.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.request;

public class TransactionRefundRequest {

}
