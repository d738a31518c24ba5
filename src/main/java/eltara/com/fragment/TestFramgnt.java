/*
 * Fragment that only supplies the fragment_test layout; every other hook from UnLazyBasefragment
 * is left empty.
 */
package eltara.com.fragment;

import eltara.com.R;
import eltara.com.base.UnLazyBasefragment;

public class TestFramgnt extends UnLazyBasefragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_test;
    }

    @Override
    protected void initView() {

    }

        @Override
        protected void initClick() {

        }

        @Override
        protected void initData() {

        }

        @Override
        protected void findView() {

        }
}
