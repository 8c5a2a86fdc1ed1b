/*
 * Holds one blacklist entry, a row id and a phone number, and counts two entries as equal when
 * their numbers match ignoring case, whatever their ids.
 */
package pelvolor.photocallerscreen.Helper;

public class Black_list {
public long id;
    public String phoneNumber;

    public Black_list(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public Black_list(){

    }

    @Override

    public boolean equals(Object o) {


        if (o.getClass().isInstance(new Black_list())) {

            Black_list black_list = (Black_list) o;

            if (black_list.phoneNumber.equalsIgnoreCase(this.phoneNumber))
                return true;

        }


        return false;


    }
}
