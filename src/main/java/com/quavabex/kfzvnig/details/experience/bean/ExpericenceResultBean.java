/*
 * Carries the reply to an experience sign-up in three parts: the sign-up record with its coupon
 * (model), the joined activity with its own coupon and price (jhmodel), and the school's name,
 * phone and address as flat strings. The nested types are static and Serializable, so a bean
 * parser can build them without an outer instance, and the whole reply can go into an Intent or
 * Bundle as one object. ModelBean is also the base of GroupPayResultBean, so its fields shape the
 * group-payment result as well.
 */
package com.quavabex.kfzvnig.details.experience.bean;

import java.io.Serializable;

/**
 * Reply of Activity/ActivityDetail (experience sign-up result).
 */
public class ExpericenceResultBean implements Serializable {

    /**
     * Sign-up record: the signer's name and phone, time added, QR image and coupon.
     */
    private ModelBean model;
    /**
     * Activity side of the reply: logo, images, price and the coupon it grants.
     */
    private JhmodelBean jhmodel;
    /**
     * School contact details sit flat on the reply rather than inside model or jhmodel.
     */
    private String schooladdress;
    private String schoolphone;
    private String schoolname;

    public ModelBean getModel() {
        return model;
    }

    public void setModel(ModelBean model) {
        this.model = model;
    }

    public JhmodelBean getJhmodel() {
        return jhmodel;
    }

    public void setJhmodel(JhmodelBean jhmodel) {
        this.jhmodel = jhmodel;
    }

    public String getSchooladdress() {
        return schooladdress;
    }

    public void setSchooladdress(String schooladdress) {
        this.schooladdress = schooladdress;
    }

    public String getSchoolphone() {
        return schoolphone;
    }

    public void setSchoolphone(String schoolphone) {
        this.schoolphone = schoolphone;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    /**
     * The sign-up: img is the base64 QR code. Also the shape of SignEndPage's sign.
     */
    public static class ModelBean implements Serializable {

        /**
         * May be null; check it before reading face or type.
         */
        private MasterSchoolBean masterSchool;
        private String img;
        private String addtime;
        private String name;
        private String phone;

        public MasterSchoolBean getMasterSchool() {
            return masterSchool;
        }

        public void setMasterSchool(MasterSchoolBean masterSchool) {
            this.masterSchool = masterSchool;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        /**
         * Coupon face value and its activity; type 1 代金券, 2 折扣券.
         */
        public static class MasterSchoolBean implements Serializable {

            private int type;
            /**
             * face is a primitive double, so a missing key reads as 0.0 rather than null.
             */
            private double face;
            private String addtime;
            private String title;
            private String mname;
            private String jhname;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public double getFace() {
                return face;
            }

            public void setFace(double face) {
                this.face = face;
            }

            public String getAddtime() {
                return addtime;
            }

            public void setAddtime(String addtime) {
                this.addtime = addtime;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getMname() {
                return mname;
            }

            public void setMname(String mname) {
                this.mname = mname;
            }

            public String getJhname() {
                return jhname;
            }

            public void setJhname(String jhname) {
                this.jhname = jhname;
            }
        }
    }

    public static class JhmodelBean implements Serializable {

        /**
         * Typed as the nested JhmodelBean.CouponBean, since that simple name resolves to the
         * member class here; it still has type and end_time through inheritance.
         */
        private CouponBean coupon;
        private String logo;
        private String imgs;
        /**
         * prices is a primitive double, so it reads 0.0 when absent.
         */
        private double prices;

        public CouponBean getCoupon() {
            return coupon;
        }

        public void setCoupon(CouponBean coupon) {
            this.coupon = coupon;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getImgs() {
            return imgs;
        }

        public void setImgs(String imgs) {
            this.imgs = imgs;
        }

        public double getPrices() {
            return prices;
        }

        public void setPrices(double prices) {
            this.prices = prices;
        }

        /**
         * The superclass must be written fully qualified: inside JhmodelBean the simple name
         * CouponBean means this member class, so extends CouponBean would name itself.
         */
        public static class CouponBean extends com.quavabex.kfzvnig.details.experience.bean.CouponBean {
        }
    }
}
