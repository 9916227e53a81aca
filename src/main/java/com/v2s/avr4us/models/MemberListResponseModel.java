/*
 * Holds a member list reply: a Status string and a Data array of MemberDetails, with the inherited
 * IsAppOUT flag. The list starts as null, so a reply without Data makes getMemberDetails return
 * null, and callers must check before iterating. Each MemberDetails holds address, contact and
 * account fields, nearly all as text, with a Double Balance and an untyped Minbal; it implements
 * Serializable while the outer reply does not.
 */
package com.v2s.avr4us.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MemberListResponseModel extends ModelIsAppLogout{

    @Expose
    @SerializedName("Status")
    private String status;
    /**
     * Left null rather than set to an empty list, so an empty Data array and a missing key give
     * different results.
     */
    @Expose
    @SerializedName("Data")
    private List<MemberDetails> memberDetails = null;

    /**
     * Reply-level status, distinct from each member's own Status field.
     */
    public String getStatus() {
        return status;
    }

    public List<MemberDetails> getMemberDetails() {
        return memberDetails;
    }

    /**
     * Stores the given reference, null included; no copy is made.
     */
    public void setMemberDetails(List<MemberDetails> memberDetails) {
        this.memberDetails = memberDetails;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Each instance is read from one object of the Data array; every key below is matched exactly,
     * including case and underscores such as Mem_ID.
     */
    public class MemberDetails implements Serializable {

        @Expose
        @SerializedName("Address1")
        private String address1;
        /**
         * Age is text: a JSON number 34 reads back as "34", and nothing here checks that it is a
         * number.
         */
        @Expose
        @SerializedName("Age")
        private String age;
        /**
         * The only field typed as a number: a boxed Double that is null when Balance is missing,
         * so unboxing needs a null check.
         */
        @Expose
        @SerializedName("Balance")
        private Double balance;
        /**
         * Capping is kept as text; any arithmetic on it needs the caller to parse it first.
         */
        @Expose
        @SerializedName("Capping")
        private String capping;
        @Expose
        @SerializedName("City")
        private String city;
        /**
         * Column1 is mapped under that exact key and carried through unchanged.
         */
        @Expose
        @SerializedName("Column1")
        private String column1;
        @Expose
        @SerializedName("Company")
        private String company;
        @Expose
        @SerializedName("Email")
        private String email;
        @Expose
        @SerializedName("Gender")
        private String gender;
        /**
         * Mem_ID, with its underscore, is the key Gson matches; memID is only the Java name.
         */
        @Expose
        @SerializedName("Mem_ID")
        private String memID;
        /**
         * Typed as Object, so its Java type follows the JSON: text gives a String, a number such
         * as 500 gives the Double 500.0, and null stays null.
         */
        @Expose
        @SerializedName("Minbal")
        private Object minbal;
        @Expose
        @SerializedName("Mobile")
        private String mobile;
        /**
         * Name is null if the key is missing; nothing here gives it a default.
         */
        @Expose
        @SerializedName("Name")
        private String name;
        /**
         * NameOnPANcard and PanNumber are plain text with no format check here.
         */
        @Expose
        @SerializedName("NameOnPANcard")
        private String nameOnPANcard;
        @Expose
        @SerializedName("PanNumber")
        private String panNumber;
        /**
         * PinCode and Mobile are text, so a quoted value keeps every character as sent, including
         * any leading zero.
         */
        @Expose
        @SerializedName("PinCode")
        private String pinCode;
        @Expose
        @SerializedName("Post")
        private String post;
        /**
         * SponserId is matched with that exact spelling.
         */
        @Expose
        @SerializedName("SponserId")
        private String sponserId;
        @Expose
        @SerializedName("State")
        private String state;
        /**
         * This member-level Status uses the same JSON name as the reply's Status but belongs to
         * the nested object, so the two never collide.
         */
        @Expose
        @SerializedName("Status")
        private String status;
        /**
         * UserId is text as received; nothing here links it to Mem_ID.
         */
        @Expose
        @SerializedName("UserId")
        private String userId;

        /**
         *
         * @return
         *     The address1
         */
        public String getAddress1() {
            return address1;
        }

        /**
         *
         * @param address1
         *     The Address1
         */
        public void setAddress1(String address1) {
            this.address1 = address1;
        }

        /**
         *
         * @return
         *     The age
         */
        public String getAge() {
            // Returns the text as parsed, or null when Age was missing.
            return age;
        }

        /**
         *
         * @param age
         *     The Age
         */
        public void setAge(String age) {
            this.age = age;
        }

        /**
         *
         * @return
         *     The balance
         */
        public Double getBalance() {
            // Returns the boxed value; comparing two balances with == compares references, so use
            // equals, or unbox after a null check.
            return balance;
        }

        /**
         *
         * @param balance
         *     The Balance
         */
        public void setBalance(Double balance) {
            // Accepts null, which getBalance then returns.
            this.balance = balance;
        }

        /**
         *
         * @return
         *     The capping
         */
        public String getCapping() {
            return capping;
        }

        /**
         *
         * @param capping
         *     The Capping
         */
        public void setCapping(String capping) {
            this.capping = capping;
        }

        /**
         *
         * @return
         *     The city
         */
        public String getCity() {
            return city;
        }

        /**
         *
         * @param city
         *     The City
         */
        public void setCity(String city) {
            this.city = city;
        }

        /**
         *
         * @return
         *     The column1
         */
        public String getColumn1() {
            return column1;
        }

        /**
         *
         * @param column1
         *     The Column1
         */
        public void setColumn1(String column1) {
            this.column1 = column1;
        }

        /**
         *
         * @return
         *     The company
         */
        public String getCompany() {
            return company;
        }

        /**
         *
         * @param company
         *     The Company
         */
        public void setCompany(String company) {
            this.company = company;
        }

        /**
         *
         * @return
         *     The email
         */
        public String getEmail() {
            return email;
        }

        /**
         *
         * @param email
         *     The Email
         */
        public void setEmail(String email) {
            this.email = email;
        }

        /**
         *
         * @return
         *     The gender
         */
        public String getGender() {
            return gender;
        }

        /**
         *
         * @param gender
         *     The Gender
         */
        public void setGender(String gender) {
            this.gender = gender;
        }

        /**
         *
         * @return
         *     The memID
         */
        public String getMemID() {
            // Null when the member object had no Mem_ID key.
            return memID;
        }

        /**
         *
         * @param memID
         *     The Mem_ID
         */
        public void setMemID(String memID) {
            this.memID = memID;
        }

        /**
         *
         * @return
         *     The minbal
         */
        public Object getMinbal() {
            // Callers must check the runtime type before casting, since either a String or a
            // Double is possible.
            return minbal;
        }

        /**
         *
         * @param minbal
         *     The Minbal
         */
        public void setMinbal(Object minbal) {
            // Accepts any object, so a value set here need not match what Gson would have
            // produced.
            this.minbal = minbal;
        }

        /**
         *
         * @return
         *     The mobile
         */
        public String getMobile() {
            // Returns the raw Mobile text; no format is enforced.
            return mobile;
        }

        /**
         *
         * @param mobile
         *     The Mobile
         */
        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        /**
         *
         * @return
         *     The name
         */
        public String getName() {
            return name;
        }

        /**
         *
         * @param name
         *     The Name
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         *
         * @return
         *     The nameOnPANcard
         */
        public String getNameOnPANcard() {
            return nameOnPANcard;
        }

        /**
         *
         * @param nameOnPANcard
         *     The NameOnPANcard
         */
        public void setNameOnPANcard(String nameOnPANcard) {
            this.nameOnPANcard = nameOnPANcard;
        }

        /**
         *
         * @return
         *     The panNumber
         */
        public String getPanNumber() {
            return panNumber;
        }

        /**
         *
         * @param panNumber
         *     The PanNumber
         */
        public void setPanNumber(String panNumber) {
            this.panNumber = panNumber;
        }

        /**
         *
         * @return
         *     The pinCode
         */
        public String getPinCode() {
            return pinCode;
        }

        /**
         *
         * @param pinCode
         *     The PinCode
         */
        public void setPinCode(String pinCode) {
            this.pinCode = pinCode;
        }

        /**
         *
         * @return
         *     The post
         */
        public String getPost() {
            return post;
        }

        /**
         *
         * @param post
         *     The Post
         */
        public void setPost(String post) {
            this.post = post;
        }

        /**
         *
         * @return
         *     The sponserId
         */
        public String getSponserId() {
            return sponserId;
        }

        /**
         *
         * @param sponserId
         *     The SponserId
         */
        public void setSponserId(String sponserId) {
            this.sponserId = sponserId;
        }

        /**
         *
         * @return
         *     The state
         */
        public String getState() {
            return state;
        }

        /**
         *
         * @param state
         *     The State
         */
        public void setState(String state) {
            this.state = state;
        }

        /**
         *
         * @return
         *     The status
         */
        public String getStatus() {
            // Returns this member's status text, not the reply's.
            return status;
        }

        /**
         *
         * @param status
         *     The Status
         */
        public void setStatus(String status) {
            this.status = status;
        }

        /**
         *
         * @return
         *     The userId
         */
        public String getUserId() {
            // Null when UserId was absent from the member object.
            return userId;
        }

        /**
         *
         * @param userId
         *     The UserId
         */
        public void setUserId(String userId) {
            this.userId = userId;
        }

    }
}
