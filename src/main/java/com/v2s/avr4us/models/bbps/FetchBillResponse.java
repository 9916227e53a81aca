/*
 * Maps a bill-fetch JSON reply onto plain fields through Gson, with each @SerializedName key
 * (including mixed-case ones such as Status and Convenience_Fees) bound to a private field reached
 * only through a getter and setter. The top level carries flat bill fields, a status code, a fee,
 * a list of AmountOption pairs and an InputParams block with two fixed keys. The nested classes
 * describe a deeper tree. BillFetchResponse groups extra info pairs, a BillerResponse, a list of
 * input pairs and a response code, and Postdata1 wraps a Biller. No method does more than read or
 * write one field, so any parsing or checking of the string values is left to callers.
 */
package com.v2s.avr4us.models.bbps;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Every field is a reference or boxed type, so a key absent from the JSON leaves it null, and
 * callers must check before using or unboxing a value such as status or convenienceFees.
 */
public class FetchBillResponse {

    /**
     * Amounts arrive as text and are kept unparsed, so a caller doing arithmetic on billAmount
     * must convert it itself, and a non-numeric value only fails at that point.
     */
    @Expose
    @SerializedName("billAmount")
    private String billAmount;
    /**
     * billDate and dueDate are stored in whatever format the JSON sends; nothing here parses or
     * compares them, so ordering or checking dates needs parsing first.
     */
    @Expose
    @SerializedName("billDate")
    private String billDate;
    @Expose
    @SerializedName("billNumber")
    private String billNumber;
    @Expose
    @SerializedName("billPeriod")
    private String billPeriod;
    @Expose
    @SerializedName("customerName")
    private String customerName;
    @Expose
    @SerializedName("dueDate")
    private String dueDate;
    /**
     * Postdata_1 and Postdata_2 are typed String, so Gson reads a number or boolean here as its
     * text, while an object or array under these keys makes parsing throw; the Postdata1 and
     * Postdata2 classes below are not the types of these fields.
     */
    @Expose
    @SerializedName("Postdata_1")
    private String postdata1;
    @Expose
    @SerializedName("Postdata_2")
    private String postdata2;
    /**
     * At the top level the options are a direct array of AmountOption pairs, unlike
     * BillerResponse, where the same key holds an AmountOptions object wrapping a list of Option;
     * the field stays null when the key is absent.
     */
    @Expose
    @SerializedName("amountOptions")
    private List<AmountOption> amountOptions = null;
    /**
     * Boxed Integer, so a missing Status stays null instead of defaulting to 0, and a comparison
     * such as status == 1 would unbox it and throw NullPointerException in that case.
     */
    @Expose
    @SerializedName("Status")
    private Integer status;
    /**
     * Convenience_Fees is read as a JSON number into a Double; JsonReader.nextDouble also accepts
     * a quoted numeric string such as "10.5".
     */
    @Expose
    @SerializedName("Convenience_Fees")
    private Double convenienceFees;

    @Expose
    @SerializedName("first_input")
    private String firstInput;

    /**
     * Uses the fixed-key InputParams type (BU and Consumer No), not the name/value list
     * InputParams_ that BillFetchResponse uses for its own inputParams key.
     */
    @Expose
    @SerializedName("inputParams")
    private InputParams inputParams;

    @Expose
    @SerializedName("odr")
    private String odr;

    public List<AmountOption> getAmountOptions() {
        return amountOptions;
    }

    public String getBillAmount() {
        return billAmount;
    }

    public String getBillDate() {
        return billDate;
    }

    public String getBillNumber() {
        return billNumber;
    }

    public String getBillPeriod() {
        return billPeriod;
    }

    public Double getConvenienceFees() {
        return convenienceFees;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getFirstInput() {
        return firstInput;
    }

    public InputParams getInputParams() {
        return inputParams;
    }

    public String getOdr() {
        return odr;
    }

    public String getPostdata1() {
        return postdata1;
    }

    public String getPostdata2() {
        return postdata2;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Setters store the given reference as is, so a list passed here stays shared with the caller
     * and later changes to it show through getAmountOptions.
     */
    public void setAmountOptions(List<AmountOption> amountOptions) {
        this.amountOptions = amountOptions;
    }

    public void setBillAmount(String billAmount) {
        this.billAmount = billAmount;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public void setBillNumber(String billNumber) {
        this.billNumber = billNumber;
    }

    public void setBillPeriod(String billPeriod) {
        this.billPeriod = billPeriod;
    }

    public void setConvenienceFees(Double convenienceFees) {
        this.convenienceFees = convenienceFees;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setFirstInput(String firstInput) {
        this.firstInput = firstInput;
    }

    public void setInputParams(InputParams inputParams) {
        this.inputParams = inputParams;
    }

    public void setOdr(String odr) {
        this.odr = odr;
    }

    public void setPostdata1(String postdata1) {
        this.postdata1 = postdata1;
    }

    public void setPostdata2(String postdata2) {
        this.postdata2 = postdata2;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }


    /**
     * Wraps the info array of Info name/value pairs and is reached through
     * BillFetchResponse.additionalInfo; the list stays null if the info key is absent.
     */
    public class AdditionalInfo {

        @Expose
        @SerializedName("info")
        private List<Info> info = null;

        /**
         * @return The info
         */
        public List<Info> getInfo() {
            return info;
        }

        /**
         * @param info The info
         */
        public void setInfo(List<Info> info) {
            this.info = info;
        }
    }

    /**
     * One name/value pair from the top-level amountOptions array; amountValue is a string, so an
     * amount such as "250.00" is kept as text and must be parsed before use.
     */
    public class AmountOption {

        @Expose
        @SerializedName("amountName")
        private String amountName;
        @Expose
        @SerializedName("amountValue")
        private String amountValue;

        /**
         * @return The amountName
         */
        public String getAmountName() {
            return amountName;
        }

        /**
         * @return The amountValue
         */
        public String getAmountValue() {
            return amountValue;
        }

        /**
         * @param amountName The amountName
         */
        public void setAmountName(String amountName) {
            this.amountName = amountName;
        }

        /**
         * @param amountValue The amountValue
         */
        public void setAmountValue(String amountValue) {
            this.amountValue = amountValue;
        }
    }

    /**
     * Object form of amountOptions used inside BillerResponse, where the pairs sit one level
     * deeper, as in {"option":[{"amountName":...,"amountValue":...}]}.
     */
    public class AmountOptions {

        @Expose
        @SerializedName("option")
        private List<Option> option = null;

        /**
         * @return The option
         */
        public List<Option> getOption() {
            return option;
        }

        /**
         * @param option The option
         */
        public void setOption(List<Option> option) {
            this.option = option;
        }
    }

    /**
     * Groups the parts of a fetch reply: additional info pairs, the bill details, the input pairs
     * and a response code; responseCode is a string, so a code with leading zeros such as "000"
     * keeps its exact text and must be compared as a string.
     */
    public class BillFetchResponse {

        @Expose
        @SerializedName("additionalInfo")
        private AdditionalInfo additionalInfo;
        @Expose
        @SerializedName("billerResponse")
        private BillerResponse billerResponse;
        @Expose
        @SerializedName("inputParams")
        private InputParams_ inputParams;
        @Expose
        @SerializedName("responseCode")
        private String responseCode;

        /**
         * @return The additionalInfo
         */
        public AdditionalInfo getAdditionalInfo() {
            return additionalInfo;
        }

        /**
         * @return The billerResponse
         */
        public BillerResponse getBillerResponse() {
            return billerResponse;
        }

        /**
         * @return The inputParams
         */
        public InputParams_ getInputParams() {
            return inputParams;
        }

        /**
         * @return The responseCode
         */
        public String getResponseCode() {
            return responseCode;
        }

        /**
         * @param additionalInfo The additionalInfo
         */
        public void setAdditionalInfo(AdditionalInfo additionalInfo) {
            this.additionalInfo = additionalInfo;
        }

        /**
         * @param billerResponse The billerResponse
         */
        public void setBillerResponse(BillerResponse billerResponse) {
            this.billerResponse = billerResponse;
        }

        /**
         * @param inputParams The inputParams
         */
        public void setInputParams(InputParams_ inputParams) {
            this.inputParams = inputParams;
        }

        /**
         * @param responseCode The responseCode
         */
        public void setResponseCode(String responseCode) {
            this.responseCode = responseCode;
        }

    }

    /**
     * Carries four biller attributes, all plain strings taken as sent, under the biller key of
     * Postdata1.
     */
    public class Biller {

        @Expose
        @SerializedName("billerAdhoc")
        private String billerAdhoc;
        @Expose
        @SerializedName("billerCategory")
        private String billerCategory;
        @Expose
        @SerializedName("billerId")
        private String billerId;
        @Expose
        @SerializedName("billerName")
        private String billerName;

        /**
         * @return The billerAdhoc
         */
        public String getBillerAdhoc() {
            return billerAdhoc;
        }

        /**
         * @return The billerCategory
         */
        public String getBillerCategory() {
            return billerCategory;
        }

        /**
         * @return The billerId
         */
        public String getBillerId() {
            return billerId;
        }

        /**
         * @return The billerName
         */
        public String getBillerName() {
            return billerName;
        }

        /**
         * @param billerAdhoc The billerAdhoc
         */
        public void setBillerAdhoc(String billerAdhoc) {
            this.billerAdhoc = billerAdhoc;
        }

        /**
         * @param billerCategory The billerCategory
         */
        public void setBillerCategory(String billerCategory) {
            this.billerCategory = billerCategory;
        }

        /**
         * @param billerId The billerId
         */
        public void setBillerId(String billerId) {
            this.billerId = billerId;
        }

        /**
         * @param billerName The billerName
         */
        public void setBillerName(String billerName) {
            this.billerName = billerName;
        }

    }

    /**
     * Wraps a paramInfo array, where each ParamInfo entry gives the name, type and length limits
     * of one input.
     */
    public class BillerInputParams {

        @Expose
        @SerializedName("paramInfo")
        private List<ParamInfo> paramInfo = null;

        /**
         * @return The paramInfo
         */
        public List<ParamInfo> getParamInfo() {
            return paramInfo;
        }

        /**
         * @param paramInfo The paramInfo
         */
        public void setParamInfo(List<ParamInfo> paramInfo) {
            this.paramInfo = paramInfo;
        }
    }

    /**
     * Nested counterpart of the top-level bill fields with the same key names, except that
     * amountOptions here is an AmountOptions object, so the same JSON key holds an object at this
     * level and an array at the top level.
     */
    public class BillerResponse {

        @Expose
        @SerializedName("amountOptions")
        private AmountOptions amountOptions;
        @Expose
        @SerializedName("billAmount")
        private String billAmount;
        @Expose
        @SerializedName("billDate")
        private String billDate;
        @Expose
        @SerializedName("billNumber")
        private String billNumber;
        @Expose
        @SerializedName("billPeriod")
        private String billPeriod;
        @Expose
        @SerializedName("customerName")
        private String customerName;
        @Expose
        @SerializedName("dueDate")
        private String dueDate;

        /**
         * @return The amountOptions
         */
        public AmountOptions getAmountOptions() {
            return amountOptions;
        }

        /**
         * @return The billAmount
         */
        public String getBillAmount() {
            return billAmount;
        }

        /**
         * @return The billDate
         */
        public String getBillDate() {
            return billDate;
        }

        /**
         * @return The billNumber
         */
        public String getBillNumber() {
            return billNumber;
        }

        /**
         * @return The billPeriod
         */
        public String getBillPeriod() {
            return billPeriod;
        }

        /**
         * @return The customerName
         */
        public String getCustomerName() {
            return customerName;
        }

        /**
         * @return The dueDate
         */
        public String getDueDate() {
            return dueDate;
        }

        /**
         * @param amountOptions The amountOptions
         */
        public void setAmountOptions(AmountOptions amountOptions) {
            this.amountOptions = amountOptions;
        }

        /**
         * @param billAmount The billAmount
         */
        public void setBillAmount(String billAmount) {
            this.billAmount = billAmount;
        }

        /**
         * @param billDate The billDate
         */
        public void setBillDate(String billDate) {
            this.billDate = billDate;
        }

        /**
         * @param billNumber The billNumber
         */
        public void setBillNumber(String billNumber) {
            this.billNumber = billNumber;
        }

        /**
         * @param billPeriod The billPeriod
         */
        public void setBillPeriod(String billPeriod) {
            this.billPeriod = billPeriod;
        }

        /**
         * @param customerName The customerName
         */
        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        /**
         * @param dueDate The dueDate
         */
        public void setDueDate(String dueDate) {
            this.dueDate = dueDate;
        }
    }

    /**
     * Object with a single billFetchResponse member; it shares its name with the Postdata_2 key
     * but is not the type of the postdata2 field.
     */
    public class Postdata2 {

        @Expose
        @SerializedName("billFetchResponse")
        private BillFetchResponse billFetchResponse;

        /**
         * @return The billFetchResponse
         */
        public BillFetchResponse getBillFetchResponse() {
            return billFetchResponse;
        }

        /**
         * @param billFetchResponse The billFetchResponse
         */
        public void setBillFetchResponse(BillFetchResponse billFetchResponse) {
            this.billFetchResponse = billFetchResponse;
        }
    }

    /**
     * Object with a single biller member; it shares its name with the Postdata_1 key but is not
     * the type of the postdata1 field.
     */
    public class Postdata1 {

        @Expose
        @SerializedName("biller")
        private Biller biller;

        /**
         * @return The biller
         */
        public Biller getBiller() {
            return biller;
        }

        /**
         * @param biller The biller
         */
        public void setBiller(Biller biller) {
            this.biller = biller;
        }
    }

    /**
     * Describes one input parameter; minLength and maxLength are strings, so a length check must
     * first parse them, e.g. Integer.parseInt("10") before comparing with an input's length, and a
     * blank or non-numeric value throws NumberFormatException there.
     */
    public class ParamInfo {

        @Expose
        @SerializedName("dataType")
        private String dataType;
        @Expose
        @SerializedName("maxLength")
        private String maxLength;
        @Expose
        @SerializedName("minLength")
        private String minLength;
        @Expose
        @SerializedName("paramName")
        private String paramName;

        /**
         * @return The dataType
         */
        public String getDataType() {
            return dataType;
        }

        /**
         * @return The maxLength
         */
        public String getMaxLength() {
            return maxLength;
        }

        /**
         * @return The minLength
         */
        public String getMinLength() {
            return minLength;
        }

        /**
         * @return The paramName
         */
        public String getParamName() {
            return paramName;
        }

        /**
         * @param dataType The dataType
         */
        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        /**
         * @param maxLength The maxLength
         */
        public void setMaxLength(String maxLength) {
            this.maxLength = maxLength;
        }

        /**
         * @param minLength The minLength
         */
        public void setMinLength(String minLength) {
            this.minLength = minLength;
        }

        /**
         * @param paramName The paramName
         */
        public void setParamName(String paramName) {
            this.paramName = paramName;
        }
    }

    /**
     * Same two JSON keys as AmountOption but a separate Java type used by the AmountOptions
     * wrapper, so values of the two types cannot be assigned to each other even though their JSON
     * matches.
     */
    public class Option {

        @Expose
        @SerializedName("amountName")
        private String amountName;
        @Expose
        @SerializedName("amountValue")
        private String amountValue;

        /**
         * @return The amountName
         */
        public String getAmountName() {
            return amountName;
        }

        /**
         * @return The amountValue
         */
        public String getAmountValue() {
            return amountValue;
        }

        /**
         * @param amountName The amountName
         */
        public void setAmountName(String amountName) {
            this.amountName = amountName;
        }

        /**
         * @param amountValue The amountValue
         */
        public void setAmountValue(String amountValue) {
            this.amountValue = amountValue;
        }
    }

    /**
     * List form of input parameters as paramName/paramValue pairs, so any number of inputs fit,
     * unlike InputParams, which has exactly two fixed keys.
     */
    public class InputParams_ {

        @Expose
        @SerializedName("input")
        private List<Input> input = null;

        /**
         * @return The input
         */
        public List<Input> getInput() {
            return input;
        }

        /**
         * @param input The input
         */
        public void setInput(List<Input> input) {
            this.input = input;
        }

    }

    public class InputParams {

        @Expose
        @SerializedName("BU")
        private String bU;
        @Expose
        @SerializedName("Consumer No")
        private String consumerNo;

        /**
         * @return The bU
         */
        public String getBU() {
            return bU;
        }

        /**
         * @return The consumerNo
         */
        public String getConsumerNo() {
            return consumerNo;
        }

        /**
         * @param bU The BU
         */
        public void setBU(String bU) {
            this.bU = bU;
        }

        /**
         * @param consumerNo The Consumer No
         */
        public void setConsumerNo(String consumerNo) {
            this.consumerNo = consumerNo;
        }

    }

    /**
     * One paramName/paramValue pair; finding a value means scanning the list for a matching name,
     * and duplicate names are kept as separate entries.
     */
    public class Input {

        @Expose
        @SerializedName("paramName")
        private String paramName;
        @Expose
        @SerializedName("paramValue")
        private String paramValue;

        /**
         * @return The paramName
         */
        public String getParamName() {
            return paramName;
        }

        /**
         * @return The paramValue
         */
        public String getParamValue() {
            return paramValue;
        }

        /**
         * @param paramName The paramName
         */
        public void setParamName(String paramName) {
            this.paramName = paramName;
        }

        /**
         * @param paramValue The paramValue
         */
        public void setParamValue(String paramValue) {
            this.paramValue = paramValue;
        }
    }

    /**
     * One infoName/infoValue pair from the additionalInfo array, kept in the order the JSON lists
     * them.
     */
    public class Info {

        @Expose
        @SerializedName("infoName")
        private String infoName;
        @Expose
        @SerializedName("infoValue")
        private String infoValue;

        /**
         * @return The infoName
         */
        public String getInfoName() {
            return infoName;
        }

        /**
         * @return The infoValue
         */
        public String getInfoValue() {
            return infoValue;
        }

        /**
         * @param infoName The infoName
         */
        public void setInfoName(String infoName) {
            this.infoName = infoName;
        }

        /**
         * @param infoValue The infoValue
         */
        public void setInfoValue(String infoValue) {
            this.infoValue = infoValue;
        }
    }
}
