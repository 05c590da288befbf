/*
 * Produces the string of digits a student would type, in order, while working an addition,
 * subtraction, multiplication or long-division problem column by column from the ones place.
 * getTestInputs clears the shared buffer and picks a routine by opcode, and every routine appends
 * single characters through put. mul reuses add to sum its partial products, and div calls mul and
 * sub for each quotient digit, so all of them write into the same buffer.
 */
package com.tortavex.math;

public
class EqnTest
{
  StringBuffer bfr=new StringBuffer();
  int[] tens;

  EqnTest()
  { int hi;
    int n;
    hi=20;
    // tens[i] holds ten to the power i; mul uses it for place values and div uses it to cut off
    // the leading part of the dividend.
    tens=new int[hi];
    n=1;
    for(int i=0;i<hi;i++)
    { tens[i]=n;
      n*=10;
    }
  }
  // builds the sequence of digits entered while working the problem
  String getTestInputs(int opcode,int a,int b)
  { bfr.setLength(0);
    if(opcode==Problem.ADD)
      add(a,b);
    if(opcode==Problem.SUB)
      sub(a,b);
    if(opcode==Problem.MUL)
      mul(a,b);
    if(opcode==Problem.DIV)
      div(a,b);
    return bfr.toString();
  }
  void add(int a,int b)
  { int[] vals={a,b};
    add(vals);
  }
  void add(int[] args)
  { int ncols;
    ncols=0;
    for(int i=0;i<args.length;i++)
      ncols=Math.max(ncols,width(args[i]));
    int col;
    int sum,carry;
    carry=0;
    for(col=0;col<ncols;col++)
    { sum=carry;
      for(int i=0;i<args.length;i++)
        sum+=digit(col,args[i]);
      carry=sum/10;
      put(sum%10);
      if(carry>0)
        put(carry);
    }
  }
  void sub(int a,int b)
  { int hi=Math.max(width(a),width(b));
    int   av[]=new int[hi];
    int   bv[]=new int[hi];
    for(int i=0;i<hi;i++)
    { av[i]=digit(i,a);
      bv[i]=digit(i,b);
    }
    int diff=a-b;
    int nc=width(diff);
    // Trace 52-17: column 0 borrows, so the reduced tens digit 4 is entered before the difference
    // 5, then 3, giving "453"; a leading 1 that would drop to 0 is neither changed nor entered.
    for(int i=0;i<nc;i++)
    { if(av[i]<bv[i])
      { av[i]+=10;
        for(int k=i+1;k<width(a);k++)
        { if(av[k]==0)
            av[k]=9;
          else
          { if(av[k]==1 && k==(width(a))-1)
              break;
            av[k]-=1;
            put(av[k]);
            break;
          }
        }
      }
      put(av[i]-bv[i]);
    }
  }
  void mul(int a,int b)
  { int bb,aa,cc;
    int carry;
    int nk=width(b);
    int[]args=new int[nk];
    for(int i=0;i<nk;i++)
    { bb=digit(i,b);
      args[i]=a*bb*tens[i];
      if(bb==0)
        put(0);
      else
      { carry=0;
        for(int j=0;j<width(a);j++)
        { aa=digit(j,a);
          cc=aa*bb+carry;
          carry=cc/10;
          put(cc%10);
          if(carry>0)
            put(carry);
        }
      }
    }
    if(nk>1)
      add(args);
  }
  void div(int a,int b)
  { int val;
    int quo,rem;
    int q,nc;
    int nxt;
    quo=a/b;
    rem=a%b;
    nc=width(quo);
    // val starts as the dividend's leading digits, one per quotient digit: 84/4 enters 2, 8, 0,
    // brings down 4, then 1, 4, 0, giving "2804140".
    val=a/tens[nc-1];
    for(int i=nc-1;i>=0;i--)
    { q=val/b;
      put(q);
      mul(b,q);
      sub(val,b*q);
      val=val-b*q;
      if(i>0)
      { nxt=digit(i-1,a);
        put(nxt);
        val=val*10+nxt;
      }
    }
    if(val>0)
    { for(int i=0;i<width(val);i++)
        put(digit(i,val));
    }
  }
  int width(int num)
  { int n;

    if(num==0)
      return 1;
    n=0;
    while(num>0)
    { n=n+1;
      num=num/10;
    }
    return n;
  }
  int digit(int col,int num)
  { int n;

    n=num;
    for(int i=0;i<col;i++)
      n=n/10;
    // Columns past a number's width give 0, which lets add sum operands of different widths.
    return n%10;
  }
  void put(int k)
  { bfr.append((char)('0'+k));
  }
}
